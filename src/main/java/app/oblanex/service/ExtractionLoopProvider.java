/*
 * Supplies an ExtractionLoop built from eight dependency suppliers, which AssetPackComponent
 * passes in. get() resolves seven of them to values and gives the loop the pack service as a
 * Provider instead.
 */
package app.oblanex.service;

import app.core.support.Provider;
import app.core.support.ProviderUtils;
import app.core.support.Supplier;

/**
 * Implements the raw Supplier, so get() is typed to return Object.
 */
public final class ExtractionLoopProvider implements Supplier {
    public final Supplier<ExtractorSessionStore> sessionStore;
    public final Supplier<AssetPackService> packService;
    public final Supplier<FileExtractionHandler> fileExtractionHandler;
    public final Supplier<SliceVerificationHandler> sliceVerificationHandler;
    public final Supplier<ZipExtractionHandler> zipExtractionHandler;
    public final Supplier<PackMoveTask> packMoveTask;
    public final Supplier<PatchHandler> patchHandler;
    public final Supplier<SessionManager> sessionManager;

    public ExtractionLoopProvider(Supplier<ExtractorSessionStore> storeSource,
                                  Supplier<AssetPackService> serviceSource,
                                  Supplier<FileExtractionHandler> fileHandlerSource,
                                  Supplier<SliceVerificationHandler> verificationHandlerSource,
                                  Supplier<ZipExtractionHandler> zipHandlerSource,
                                  Supplier<PackMoveTask> moveTaskSource,
                                  Supplier<PatchHandler> patchHandlerSource,
                                  Supplier<SessionManager> sessionManagerSource) {
        this.sessionStore = storeSource;
        this.packService = serviceSource;
        this.fileExtractionHandler = fileHandlerSource;
        this.sliceVerificationHandler = verificationHandlerSource;
        this.zipExtractionHandler = zipHandlerSource;
        this.packMoveTask = moveTaskSource;
        this.patchHandler = patchHandlerSource;
        this.sessionManager = sessionManagerSource;
    }

    @Override
    public final Object get() {
        // Each call to get() resolves the dependencies again and constructs a new ExtractionLoop,
        // so any sharing between loops comes only from what the given suppliers return.
        ExtractorSessionStore storeValue = this.sessionStore.get();
        // The pack service is not resolved here. Its supplier is converted with
        // ProviderUtils.toProvider and passed to the loop, and in AssetPackComponent that supplier
        // is the assetPackService delegate.
        Provider serviceProvider = ProviderUtils.toProvider(this.packService);
        FileExtractionHandler fileHandlerValue = this.fileExtractionHandler.get();
        SliceVerificationHandler verificationHandlerValue = this.sliceVerificationHandler.get();
        ZipExtractionHandler zipHandlerValue = this.zipExtractionHandler.get();
        PackMoveTask moveTaskValue = this.packMoveTask.get();
        PatchHandler patchHandlerValue = this.patchHandler.get();
        SessionManager sessionManagerValue = this.sessionManager.get();
        // The arguments follow the ExtractionLoop constructor's parameter order, with the pack
        // service Provider in second place.
        return new ExtractionLoop(
                storeValue,
                serviceProvider,
                fileHandlerValue,
                verificationHandlerValue,
                zipHandlerValue,
                moveTaskValue,
                patchHandlerValue,
                sessionManagerValue);
    }
}
