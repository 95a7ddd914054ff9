package app.oblanex.service;

import app.core.support.Provider;
import app.core.support.ProviderUtils;
import app.core.support.Supplier;

/**
 * Factory that builds a fresh ExtractionLoop on every get() call, from the eight suppliers passed
 * in.
 */
public final class ExtractionLoopProvider implements Supplier {
    public final Supplier<ExtractorSessionStore> sessionStore;
    public final Supplier<AssetPackService> packService;
    public final Supplier<FileExtractionHandler> fileExtractionHandler;
    public final Supplier<PatchExtractionHandler> patchExtractionHandler;
    public final Supplier<ZipExtractionHandler> zipExtractionHandler;
    public final Supplier<PackMoveTask> packMoveTask;
    public final Supplier<MoveHandler> moveHandler;
    public final Supplier<SessionManager> sessionManager;

    public ExtractionLoopProvider(Supplier<ExtractorSessionStore> storeSource,
                                  Supplier<AssetPackService> serviceSource,
                                  Supplier<FileExtractionHandler> fileHandlerSource,
                                  Supplier<PatchExtractionHandler> patchHandlerSource,
                                  Supplier<ZipExtractionHandler> zipHandlerSource,
                                  Supplier<PackMoveTask> moveTaskSource,
                                  Supplier<MoveHandler> moveHandlerSource,
                                  Supplier<SessionManager> sessionManagerSource) {
        this.sessionStore = storeSource;
        this.packService = serviceSource;
        this.fileExtractionHandler = fileHandlerSource;
        this.patchExtractionHandler = patchHandlerSource;
        this.zipExtractionHandler = zipHandlerSource;
        this.packMoveTask = moveTaskSource;
        this.moveHandler = moveHandlerSource;
        this.sessionManager = sessionManagerSource;
    }

    /**
     * Each supplier is resolved at call time, not at construction, so targets wired after this
     * provider is built are still picked up.
     */
    @Override
    public final Object get() {
        ExtractorSessionStore storeValue = this.sessionStore.get();
        // The registry is handed over as a Provider rather than resolved here, so ExtractionLoop
        // fetches it only when it needs it. The registry supplier is a DelegatingProvider whose
        // delegate is set after this provider is constructed.
        Provider serviceProvider = ProviderUtils.toProvider(this.packService);
        FileExtractionHandler fileHandlerValue = this.fileExtractionHandler.get();
        PatchExtractionHandler patchHandlerValue = this.patchExtractionHandler.get();
        ZipExtractionHandler zipHandlerValue = this.zipExtractionHandler.get();
        PackMoveTask moveTaskValue = this.packMoveTask.get();
        MoveHandler moveHandlerValue = this.moveHandler.get();
        SessionManager sessionManagerValue = this.sessionManager.get();
        return new ExtractionLoop(
                storeValue,
                serviceProvider,
                fileHandlerValue,
                patchHandlerValue,
                zipHandlerValue,
                moveTaskValue,
                moveHandlerValue,
                sessionManagerValue);
    }
}
