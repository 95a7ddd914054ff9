package app.oblanex.service;

/**
 * App version code and pack version of a pack to move into place, tied to a session id and pack
 * name.
 */
public final class PackMoveInfo extends BaseSessionInfo {

    public final int appVersionCode;
    public final long packVersion;

    public PackMoveInfo(int sessionId, String packName, int appVersionCode, long packVersion) {
        super(sessionId, packName);
        this.appVersionCode = appVersionCode;
        this.packVersion = packVersion;
    }
}
