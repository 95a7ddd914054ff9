package app.oblanex.service;

/**
 * Task that only changes the store's state; it produces no result.
 */
public final class MarkSessionFailedTask implements Task {
    public MarkSessionFailedTask(ExtractorSessionStore sessionStore, int sessionId) {
        this.sessionStore = sessionStore;
        this.sessionId = sessionId;
    }

    @Override
    public final Object call() {
        // Marks the session as failed. The null return carries nothing.
        sessionStore.markSessionFailed(sessionId);
        return null;
    }

    public final ExtractorSessionStore sessionStore;
    public final int sessionId;
}
