/*
 * Task that calls ExtractorSessionStore.deleteSession for one session id and returns null; it is
 * meant to run under runLocked.
 */
package app.oblanex.service;

public final class SessionDeleteTask implements Task {

    public final ExtractorSessionStore store;
    public final int sessionId;

    public SessionDeleteTask(ExtractorSessionStore store, int sessionId) {
        this.store = store;
        this.sessionId = sessionId;
    }

    @Override
    public final Object call() {
        this.store.deleteSession(this.sessionId);
        return null;
    }
}
