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
        Object storeValue = this.sessionStore.get();
        // The registry is handed over as a Provider rather than resolved here, so ExtractionLoop
        // fetches it only when it needs it. The registry supplier is a DelegatingProvider whose
        // delegate is set after this provider is constructed.
        Provider serviceProvider = ProviderUtils.toProvider(this.packService);
        Object fileHandlerValue = this.fileExtractionHandler.get();
        Object patchHandlerValue = this.patchExtractionHandler.get();
        Object zipHandlerValue = this.zipExtractionHandler.get();
        Object moveTaskValue = this.packMoveTask.get();
        Object moveHandlerValue = this.moveHandler.get();
        Object sessionManagerValue = this.sessionManager.get();
        // The casts depend on each supplier yielding the type its field declares; a mismatch fails
        // here with ClassCastException.
        return new ExtractionLoop(
                (ExtractorSessionStore) storeValue,
                serviceProvider,
                (FileExtractionHandler) fileHandlerValue,
                (PatchExtractionHandler) patchHandlerValue,
                (ZipExtractionHandler) zipHandlerValue,
                (PackMoveTask) moveTaskValue,
                (MoveHandler) moveHandlerValue,
                (SessionManager) sessionManagerValue);
    }
}
