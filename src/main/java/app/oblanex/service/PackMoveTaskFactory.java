/*
 * Builds a new PackMoveTask on every get call from six suppliers. Storage, session store, progress
 * tracker and settings store are fetched at once. The service and executor suppliers are passed on
 * as Providers, and PackMoveTask calls get on them only when it schedules cleanup and sends the
 * completion notice.
 */
package app.oblanex.service;

import app.core.support.Provider;
import app.core.support.ProviderUtils;
import app.core.support.Supplier;
import playcore.settings.SettingsStore;
import java.util.concurrent.Executor;

public final class PackMoveTaskFactory implements Supplier {
  public final Supplier<AssetPackStorage> storageProvider;
  public final Supplier<ExtractorSessionStore> sessionStoreProvider;
  public final Supplier<SettingsStore> settingsStoreProvider;
  public final Supplier<ProgressTracker> progressTrackerProvider;
  public final Supplier<Executor> executorProvider;
  public final Supplier<AssetPackService> serviceProvider;

  /**
   * Parameters follow the PackMoveTask constructor order, not the field order, so swapping two
   * same-typed suppliers would compile but misplace nothing only by luck.
   */
  public PackMoveTaskFactory(
      Supplier<AssetPackStorage> storageProvider,
      Supplier<AssetPackService> serviceProvider,
      Supplier<ExtractorSessionStore> sessionStoreProvider,
      Supplier<Executor> executorProvider,
      Supplier<ProgressTracker> progressTrackerProvider,
      Supplier<SettingsStore> settingsStoreProvider) {
    this.storageProvider = storageProvider;
    this.serviceProvider = serviceProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.executorProvider = executorProvider;
    this.progressTrackerProvider = progressTrackerProvider;
    this.settingsStoreProvider = settingsStoreProvider;
  }

  @Override
  public final Object get() {
    // Fetched per call, so each new task gets whatever the storage supplier returns at that
    // moment.
    AssetPackStorage packStorage = this.storageProvider.get();
    Provider<AssetPackService> service = ProviderUtils.toProvider(this.serviceProvider);
    ExtractorSessionStore sessionStore = this.sessionStoreProvider.get();
    Provider<Executor> executorProvider = ProviderUtils.toProvider(this.executorProvider);
    ProgressTracker progressTracker = this.progressTrackerProvider.get();
    // The settings store is fetched last, inline, and passed as the final constructor argument.
    return new PackMoveTask(packStorage, service, sessionStore, executorProvider, progressTracker, this.settingsStoreProvider.get());
  }
}
