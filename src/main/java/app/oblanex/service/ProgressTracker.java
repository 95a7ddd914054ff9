/*
 * Keeps a per-pack progress fraction in a map guarded by this object's monitor. reset sets it to
 * zero, recordProgress overwrites it from a chunk's position, and getProgress reads it.
 */
package app.oblanex.service;

import java.util.HashMap;
import java.util.Map;

/**
 * 进度管理器，负责记录和更新资源包解压缩进度
 */
public final class ProgressTracker {
    public final Map<String, Double> progressMap = new HashMap<>();

    /**
     * 重置资源包进度为0
     */
    public final synchronized void reset(String packName) {
        this.progressMap.put(packName, 0.0d);
    }

    /**
     * 获取指定资源包的当前进度(0.0-1.0)
     *
     * @param packName 资源包名称
     * @return 当前进度值
     */
    public final synchronized double getProgress(String packName) {
        Double d = this.progressMap.get(packName);
        // A pack that was never reset or recorded reads as 0.0.
        return d == null ? 0.0d : d;
    }

    /**
     * 记录一个数据块提取完成后的进度变化
     *
     * @param packName 资源包名称
     * @return 更新后的进度值(0.0-1.0)
     */
    public final synchronized double recordProgress(String packName, StreamExtractionTask task) {
        // chunkIndex counts from zero: chunkIndex 2 of chunkTotal 4 gives 3/4 = 0.75, which
        // replaces the previous value rather than adding to it.
        double progressValue = ((double) (task.chunkIndex + 1)) / ((double) task.chunkTotal);
        this.progressMap.put(packName, progressValue);
        return progressValue;
    }
}
