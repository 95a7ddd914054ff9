/*
 * Builds an ExtractorSessionStore from four suppliers.
 */
package app.oblanex.service;

import app.core.support.ProviderUtils;
import app.core.support.Supplier;
import java.util.concurrent.Executor;

public final class SessionStoreProvider implements Supplier {

    public final Supplier<AssetPackStorage> storageProvider;
    public final Supplier<AssetPackService> serviceProvider;
    public final Supplier<ProgressTracker> trackerProvider;
    public final Supplier<Executor> executorProvider;

    public SessionStoreProvider(Supplier<AssetPackStorage> storageProvider, Supplier<AssetPackService> serviceProvider, Supplier<ProgressTracker> trackerProvider, Supplier<Executor> executorProvider) {
        this.storageProvider = storageProvider;
        this.serviceProvider = serviceProvider;
        this.trackerProvider = trackerProvider;
        this.executorProvider = executorProvider;
    }


    @Override
    public final Object get() {
        // Storage and tracker are fetched at once. Service and executor are passed through
        // ProviderUtils.toProvider, since the store's constructor takes Provider types for those
        // two.
        return new ExtractorSessionStore(
                this.storageProvider.get(),
                ProviderUtils.toProvider(this.serviceProvider),
                this.trackerProvider.get(),
                ProviderUtils.toProvider(this.executorProvider));
    }
}
