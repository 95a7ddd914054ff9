/*
 * Supplier that builds a new FileExtractionHandler from four injected suppliers on every get()
 * call; nothing is cached, so two calls yield two separate handlers.
 */
package app.oblanex.service;

import app.core.support.Provider;
import app.core.support.ProviderUtils;
import app.core.support.Supplier;

public final class FileExtractionHandlerFactory implements Supplier {

    public final Supplier<AssetPackStorage> storageProvider;

    public final Supplier<AssetPackService> serviceProvider;

    public final Supplier<ListenerRegistryBroadcastReceiver> receiverProvider;

    public final Supplier<ProgressTracker> trackerProvider;

    public FileExtractionHandlerFactory(Supplier<AssetPackStorage> storageProvider, Supplier<AssetPackService> serviceProvider, Supplier<ListenerRegistryBroadcastReceiver> receiverProvider, Supplier<ProgressTracker> trackerProvider) {
        this.storageProvider = storageProvider;
        this.serviceProvider = serviceProvider;
        this.receiverProvider = receiverProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public final Object get() {
        // Storage and the progress tracker are fetched here, while the service and receiver
        // suppliers are handed on as Provider wrappers from ProviderUtils instead of being
        // fetched.
        AssetPackStorage storage = storageProvider.get();
        Provider service = ProviderUtils.toProvider(serviceProvider);
        Provider receiver = ProviderUtils.toProvider(receiverProvider);
        ProgressTracker progress = trackerProvider.get();
        return new FileExtractionHandler(storage, service, receiver, progress);
    }
}
