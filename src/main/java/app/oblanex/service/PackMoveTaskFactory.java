package app.oblanex.service;

import app.core.support.Provider;
import app.core.support.ProviderUtils;
import app.core.support.Supplier;
import playcore.settings.SettingsStore;
import java.util.concurrent.Executor;

/**
 * Each get() builds a new PackMoveTask.
 */
public final class PackMoveTaskFactory implements Supplier {
  public final Supplier<AssetPackStorage> storageProvider;
  public final Supplier<ExtractorSessionStore> metadataStoreProvider;
  public final Supplier<SettingsStore> featureFlagsProvider;
  public final Supplier<ProgressTracker> packNotifierProvider;
  public final Supplier<Executor> executorProvider;
  public final Supplier<AssetPackService> packStatesProvider;

  public PackMoveTaskFactory(
      Supplier<AssetPackStorage> storageProvider,
      Supplier<AssetPackService> packStatesProvider,
      Supplier<ExtractorSessionStore> metadataStoreProvider,
      Supplier<Executor> executorProvider,
      Supplier<ProgressTracker> packNotifierProvider,
      Supplier<SettingsStore> featureFlagsProvider) {
    this.storageProvider = storageProvider;
    this.packStatesProvider = packStatesProvider;
    this.metadataStoreProvider = metadataStoreProvider;
    this.executorProvider = executorProvider;
    this.packNotifierProvider = packNotifierProvider;
    this.featureFlagsProvider = featureFlagsProvider;
  }

  @Override
  public final Object get() {
    // Storage, metadata store, tracker and settings are fetched now. The pack service and executor
    // are wrapped as Providers, so the task fetches them only when it uses them.
    AssetPackStorage packStorage = this.storageProvider.get();
    Provider<AssetPackService> packStates = ProviderUtils.toProvider(this.packStatesProvider);
    ExtractorSessionStore metadataStore = this.metadataStoreProvider.get();
    Provider<Executor> executorProvider = ProviderUtils.toProvider(this.executorProvider);
    ProgressTracker packNotifier = this.packNotifierProvider.get();
    // The argument order follows the PackMoveTask constructor. Pack states come second there, as
    // they do in this factory's constructor.
    return new PackMoveTask(packStorage, packStates, metadataStore, executorProvider, packNotifier, this.featureFlagsProvider.get());
  }
}
