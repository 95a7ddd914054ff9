package app.oblanex.service;

import java.io.InputStream;

/**
 * 资源包文件提取任务，包含提取所需的数据块信息和输入流
 */
public final class StreamExtractionTask extends BaseSessionInfo {
    public final long offsetBytes;
    public final String path;
    public final int chunkCount;
    public final int chunkIndex;
    public final int chunkTotal;
    public final long size;
    public final int priority;
    public final InputStream stream;
    public final int sessionId2;

    /**
     * The pack name and first session id go to the base class. sessionId2 is stored separately.
     */
    public StreamExtractionTask(int sessionId, String packName, int sessionId2, long offsetBytes, String path, int chunkCount, int chunkIndex, int chunkTotal, long size, int priority, InputStream stream) {
        super(sessionId, packName);
        this.sessionId2 = sessionId2;
        this.offsetBytes = offsetBytes;
        this.path = path;
        this.chunkCount = chunkCount;
        this.chunkIndex = chunkIndex;
        this.chunkTotal = chunkTotal;
        this.size = size;
        this.priority = priority;
        this.stream = stream;
    }

    /**
     * 检查是否是最后一个数据块
     */
    public final boolean isLastChunk() {
        // chunkIndex counts from zero. With chunkTotal 4, only index 3 is the last chunk.
        return this.chunkIndex + 1 == this.chunkTotal;
    }
}
