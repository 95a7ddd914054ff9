package app.oblanex.service;

/**
 * Task that only changes the store's state; it produces no result.
 */
public final class IndexedCallTask implements Task {
    public IndexedCallTask(ExtractorSessionStore sessionStore, int sessionId) {
        this.sessionStore = sessionStore;
        this.sessionId = sessionId;
    }

    @Override
    public final Object call() {
        // Marks the pack for sessionId as installing. The null return carries nothing.
        sessionStore.markPackInstalling(sessionId);
        return null;
    }

    public final ExtractorSessionStore sessionStore;
    public final int sessionId;
}
