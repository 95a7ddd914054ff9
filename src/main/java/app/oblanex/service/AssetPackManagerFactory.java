/*
 * Builds AssetPackManager instances from nine suppliers, one for each constructor argument. Seven
 * suppliers are resolved at once when get() runs. The service and executor suppliers are instead
 * wrapped as Provider objects and passed in unresolved. AssetPackManager calls get() on them only
 * inside its sync runnable.
 */
package app.oblanex.service;

import app.core.support.ProviderUtils;
import app.core.support.Supplier;
import app.playcore.internal.oblanex.core.assets.AssetsReader;
import playcore.settings.SettingsStore;

import java.util.concurrent.Executor;

/**
 * Factory for creating AssetPackManager instances.
 */
public final class AssetPackManagerFactory implements Supplier {

    /**
     * These fields follow the same order as AssetPackManager's constructor parameters, which get()
     * relies on when passing them positionally.
     */
    public final Supplier<AssetPackStorage> assetPackStorageProvider;
    public final Supplier<AssetPackService> serviceProvider;
    public final Supplier<ListenerRegistryBroadcastReceiver> listenerRegistryProvider;
    public final Supplier<AssetsReader> assetsReaderProvider;
    public final Supplier<ExtractorSessionStore> sessionStoreProvider;
    public final Supplier<ProgressTracker> progressTrackerProvider;
    public final Supplier<IntentHandler> intentHandlerProvider;
    public final Supplier<Executor> executorProvider;
    public final Supplier<SettingsStore> settingsStoreProvider;

    public AssetPackManagerFactory(Supplier<AssetPackStorage> assetPackStorageProvider, Supplier<AssetPackService> serviceProvider, Supplier<ListenerRegistryBroadcastReceiver> listenerRegistryProvider, Supplier<AssetsReader> assetsReaderProvider, Supplier<ExtractorSessionStore> sessionStoreProvider, Supplier<ProgressTracker> progressTrackerProvider, Supplier<IntentHandler> intentHandlerProvider, Supplier<Executor> executorProvider, Supplier<SettingsStore> settingsStoreProvider) {
        this.assetPackStorageProvider = assetPackStorageProvider;
        this.serviceProvider = serviceProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.assetsReaderProvider = assetsReaderProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.progressTrackerProvider = progressTrackerProvider;
        this.intentHandlerProvider = intentHandlerProvider;
        this.executorProvider = executorProvider;
        this.settingsStoreProvider = settingsStoreProvider;
    }

    /**
     * Each call constructs a new manager. The Object return type comes from implementing the raw,
     * unparameterized Supplier.
     */
    @Override
    public final Object get() {
        // Only the service and executor are passed as providers, because the manager looks them up
        // each time a sync runs rather than holding fixed instances.
        return new AssetPackManager(
                assetPackStorageProvider.get(),
                ProviderUtils.toProvider(serviceProvider),
                listenerRegistryProvider.get(),
                assetsReaderProvider.get(),
                sessionStoreProvider.get(),
                progressTrackerProvider.get(),
                intentHandlerProvider.get(),
                ProviderUtils.toProvider(executorProvider),
                settingsStoreProvider.get());
    }
}
