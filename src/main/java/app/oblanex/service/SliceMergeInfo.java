package app.oblanex.service;

/**
 * Immutable: appVersionCode, packVersion and sliceId are set once in the constructor.
 */
public final class SliceMergeInfo extends BaseSessionInfo {

    public final int appVersionCode;

    public final long packVersion;

    public final String sliceId;

    public SliceMergeInfo(int sessionId, String packName, int appVersionCode, long packVersion, String sliceId) {
        super(sessionId, packName);
        this.appVersionCode = appVersionCode;
        this.packVersion = packVersion;
        this.sliceId = sliceId;
    }
}
