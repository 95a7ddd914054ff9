/*
 * Holds, in final fields, a pack's metadata together with a session id and an app version code.
 */
package app.oblanex.service;

public final class PackRecord {
    public final int sessionId;
    public final int appVersionCode;
    public final PackMetadata pack;

    public PackRecord(int sessionId, int appVersionCode, PackMetadata pack) {
        this.sessionId = sessionId;
        this.appVersionCode = appVersionCode;
        this.pack = pack;
    }
}
