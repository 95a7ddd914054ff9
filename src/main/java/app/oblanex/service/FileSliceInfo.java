package app.oblanex.service;

/**
 * Immutable. Note the constructor takes sliceId before checksum.
 */
public final class FileSliceInfo extends BaseSessionInfo {
    public final int chunkCount;
    public final long fileSize;
    public final String checksum;
    public final String sliceId;

    public FileSliceInfo(int sessionId, String name, int chunkCount, long fileSize, String sliceId, String checksum) {
        super(sessionId, name);
        this.chunkCount = chunkCount;
        this.fileSize = fileSize;
        this.sliceId = sliceId;
        this.checksum  = checksum;
    }
}
