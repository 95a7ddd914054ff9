package app.oblanex.service;

public final class ServiceHolder {
  /**
   * Created when the class loads. All callers share this one instance.
   */
  public static final SingleThreadExecutorProvider2 INSTANCE = new SingleThreadExecutorProvider2();

  public static SingleThreadExecutorProvider2 getInstance() {
    return INSTANCE;
  }
}
