package app.oblanex.service;

/**
 * Holds a singleton instance of a SingleThreadExecutorProvider.
 */
public final class DefaultFactoryHolder {
  /**
   * Created when the class loads. All callers share this one instance.
   */
  public static final SingleThreadExecutorProvider INSTANCE = new SingleThreadExecutorProvider();

  public static SingleThreadExecutorProvider getInstance() {
    return INSTANCE;
  }
}
