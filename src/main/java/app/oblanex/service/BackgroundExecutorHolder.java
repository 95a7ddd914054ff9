package app.oblanex.service;

/**
 * Holds a singleton instance of a BackgroundExecutorProvider.
 */
public final class BackgroundExecutorHolder {
  /**
   * Created when the class loads. All callers share this one instance.
   */
  public static final BackgroundExecutorProvider INSTANCE = new BackgroundExecutorProvider();

  public static BackgroundExecutorProvider getInstance() {
    return INSTANCE;
  }
}
