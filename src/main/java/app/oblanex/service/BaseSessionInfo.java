/*
 * Base holder that ties a session id to a pack name.
 */
package app.oblanex.service;

public class BaseSessionInfo {

    public final int sessionId;
    public final String packName;

    public BaseSessionInfo(int sessionId, String packName) {
        this.sessionId = sessionId;
        this.packName = packName;
    }
}
