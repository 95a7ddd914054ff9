package app.oblanex.service;

/**
 * Per-slice file count and byte total, tied to a session id and pack name.
 */
public final class SliceInfo extends BaseSessionInfo {

    public final int fileCount;
    public final long totalBytes;

    public SliceInfo(int sessionId, String packName, int fileCount, long totalBytes) {
        super(sessionId, packName);
        this.fileCount = fileCount;
        this.totalBytes = totalBytes;
    }
}
