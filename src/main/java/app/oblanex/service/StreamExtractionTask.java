/*
 * Carries one chunk of a slice for streaming extraction. The session id and pack name live in the
 * base class; this class adds the app and pack versions, slice id, compression and patch formats,
 * chunk position, uncompressed size and the input stream to read.
 */
package app.oblanex.service;

import java.io.InputStream;

/**
 * 资源包文件提取任务，包含提取所需的数据块信息和输入流
 */
public final class StreamExtractionTask extends BaseSessionInfo {
    public final long packVersion;
    public final String sliceId;
    public final int compressionFormat;
    public final int chunkIndex;
    public final int chunkTotal;
    public final long uncompressedSize;
    public final int patchFormat;
    public final InputStream stream;
    public final int appVersionCode;

    /**
     * The session id and pack name go to the base class.
     */
    public StreamExtractionTask(int sessionId, String packName, int appVersionCode, long packVersion, String sliceId, int compressionFormat, int chunkIndex, int chunkTotal, long uncompressedSize, int patchFormat, InputStream stream) {
        super(sessionId, packName);
        this.appVersionCode = appVersionCode;
        this.packVersion = packVersion;
        this.sliceId = sliceId;
        this.compressionFormat = compressionFormat;
        this.chunkIndex = chunkIndex;
        this.chunkTotal = chunkTotal;
        this.uncompressedSize = uncompressedSize;
        this.patchFormat = patchFormat;
        this.stream = stream;
    }

    /**
     * 检查是否是最后一个数据块
     */
    public final boolean isLastChunk() {
        // chunkIndex counts from zero, so with chunkTotal 4 only chunkIndex 3 is the last chunk.
        return this.chunkIndex + 1 == this.chunkTotal;
    }
}
