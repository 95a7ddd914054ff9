package app.oblanex.service;

import app.core.support.Provider;
import app.core.support.ProviderUtils;
import app.core.support.Supplier;

/**
 * Each get() builds a new FileExtractionHandler from four suppliers.
 */
public final class ServiceFactory implements Supplier {

    public final Supplier<AssetPackStorage> firstProvider;

    public final Supplier<AssetPackService> secondProvider;

    public final Supplier<ListenerRegistryBroadcastReceiver> thirdProvider;

    public final Supplier<ProgressTracker> fourthProvider;

    public ServiceFactory(Supplier<AssetPackStorage> supplier, Supplier<AssetPackService> supplier2, Supplier<ListenerRegistryBroadcastReceiver> supplier3, Supplier<ProgressTracker> supplier4) {
        this.firstProvider = supplier;
        this.secondProvider = supplier2;
        this.thirdProvider = supplier3;
        this.fourthProvider = supplier4;
    }

    @Override
    public final Object get() {
        // Storage and progress tracker are fetched from their suppliers here, while the service
        // and the receiver are handed over as Provider wrappers.
        AssetPackStorage storage = firstProvider.get();
        Provider server = ProviderUtils.toProvider(secondProvider);
        Provider tracker = ProviderUtils.toProvider(thirdProvider);
        ProgressTracker progress = fourthProvider.get();
        return new FileExtractionHandler(storage, server, tracker, progress);
    }
}
