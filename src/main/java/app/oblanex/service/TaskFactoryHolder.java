package app.oblanex.service;

/**
 * TaskFactoryProvider 的单例持有类
 */
public final class TaskFactoryHolder {
    /**
     * One shared factory created at class load. Its get still returns a new object each time.
     */
    public static final TaskFactoryProvider instance = new TaskFactoryProvider();

    public static TaskFactoryProvider getInstance() {
        return instance;
    }
}
