/*
 * Holds one UpdateListenerExecutorProvider created at class load; getInstance() returns that same
 * object.
 */
package app.oblanex.service;

public final class UpdateListenerExecutorHolder {
  public static final UpdateListenerExecutorProvider INSTANCE = new UpdateListenerExecutorProvider();

  public static UpdateListenerExecutorProvider getInstance() {
    return INSTANCE;
  }
}
