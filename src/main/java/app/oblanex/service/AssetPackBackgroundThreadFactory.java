/*
 * Every thread this factory creates gets the same fixed name, and one shared instance is exposed
 * for reuse.
 */
package app.oblanex.service;

import java.util.concurrent.ThreadFactory;

public final class AssetPackBackgroundThreadFactory implements ThreadFactory {

  public static final ThreadFactory THREAD_FACTORY = new AssetPackBackgroundThreadFactory();

  @Override
  public final Thread newThread(Runnable runnable) {
    return new Thread(runnable, "AssetPackBackgroundExecutor");
  }
}
