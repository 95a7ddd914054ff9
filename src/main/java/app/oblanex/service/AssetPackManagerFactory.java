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

    public final Supplier<AssetPackStorage> assetPackStorageProvider;
    public final Supplier<AssetPackService> serviceProvider;
    public final Supplier<ListenerRegistryBroadcastReceiver> activeStateProvider;
    public final Supplier<AssetsReader> taskProvider;
    public final Supplier<ExtractorSessionStore> extractorProvider;
    public final Supplier<ProgressTracker> requestFactoryProvider;
    public final Supplier<IntentHandler> downloaderProvider;
    public final Supplier<Executor> executorProvider;
    public final Supplier<SettingsStore> mainThreadHandlerProvider;

    /**
     * Only stores the suppliers. Nothing is fetched until get() runs.
     */
    public AssetPackManagerFactory(Supplier<AssetPackStorage> assetPackStorageProvider, Supplier<AssetPackService> serviceProvider, Supplier<ListenerRegistryBroadcastReceiver> activeStateProvider, Supplier<AssetsReader> taskProvider, Supplier<ExtractorSessionStore> extractorProvider, Supplier<ProgressTracker> requestFactoryProvider, Supplier<IntentHandler> downloaderProvider, Supplier<Executor> executorProvider, Supplier<SettingsStore> mainThreadHandlerProvider) {
        this.assetPackStorageProvider = assetPackStorageProvider;
        this.serviceProvider = serviceProvider;
        this.activeStateProvider = activeStateProvider;
        this.taskProvider = taskProvider;
        this.extractorProvider = extractorProvider;
        this.requestFactoryProvider = requestFactoryProvider;
        this.downloaderProvider = downloaderProvider;
        this.executorProvider = executorProvider;
        this.mainThreadHandlerProvider = mainThreadHandlerProvider;
    }

    @Override
    public final Object get() {
        // Each call builds a new manager. Service and executor go in wrapped by
        // ProviderUtils.toProvider, so the manager fetches them when it uses them. The other seven
        // are fetched here, on every call. Arguments are passed by position, so their order must
        // match the AssetPackManager constructor.
        return new AssetPackManager(
                assetPackStorageProvider.get(),
                ProviderUtils.toProvider(serviceProvider),
                activeStateProvider.get(),
                taskProvider.get(),
                extractorProvider.get(),
                requestFactoryProvider.get(),
                downloaderProvider.get(),
                ProviderUtils.toProvider(executorProvider),
                mainThreadHandlerProvider.get());
    }
}
