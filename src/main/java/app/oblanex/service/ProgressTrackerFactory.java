/*
 * Supplies a fresh ProgressTracker on each get call, so callers do not share progress state.
 */
package app.oblanex.service;

import app.core.support.Supplier;

/**
 * 提取器工厂类，负责创建进度管理器
 */
public final class ProgressTrackerFactory implements Supplier {
    public static ProgressTracker create() {
        return new ProgressTracker();
    }

    /**
     * 获取进度管理器实例
     */
    @Override
    public final Object get() {
        return create();
    }
}
