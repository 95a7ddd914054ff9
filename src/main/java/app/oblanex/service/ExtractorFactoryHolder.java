package app.oblanex.service;

/**
 * ExtractorFactoryProvider 的单例持有类
 */
public final class ExtractorFactoryHolder {
    /**
     * One shared factory created at class load. Its get still builds a new tracker each time.
     */
    public static final ExtractorFactoryProvider INSTANCE = new ExtractorFactoryProvider();

    public static ExtractorFactoryProvider getInstance() {
        return INSTANCE;
    }
}
