/*
 * Holds one ProgressTrackerFactory created at class load; getInstance() and INSTANCE give the same
 * object.
 */
package app.oblanex.service;

/**
 * ProgressTrackerFactory 的单例持有类
 */
public final class ProgressTrackerFactoryHolder {
    public static final ProgressTrackerFactory INSTANCE = new ProgressTrackerFactory();

    public static ProgressTrackerFactory getInstance() {
        return INSTANCE;
    }
}
