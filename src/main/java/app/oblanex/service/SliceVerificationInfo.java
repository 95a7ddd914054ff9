/*
 * Carries what SliceVerificationHandler needs for one slice: the pack name, app version and pack
 * version locate the unverified and verified files, and checksum is the expected digest text.
 */
package app.oblanex.service;

/**
 * Immutable. Note the constructor takes sliceId before checksum.
 */
public final class SliceVerificationInfo extends BaseSessionInfo {
    public final int appVersionCode;
    public final long packVersion;
    public final String checksum;
    public final String sliceId;

    public SliceVerificationInfo(int sessionId, String name, int appVersionCode, long packVersion, String sliceId, String checksum) {
        super(sessionId, name);
        this.appVersionCode = appVersionCode;
        this.packVersion = packVersion;
        this.sliceId = sliceId;
        this.checksum  = checksum;
    }
}
