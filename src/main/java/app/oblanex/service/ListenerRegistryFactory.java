/*
 * Dependency factory for the broadcast receiver. Its eight suppliers are set once in the
 * constructor and are read only inside get, so objects can be wired before any of them exist.
 */
package app.oblanex.service;

import app.core.support.ProviderUtils;
import app.core.support.Supplier;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Each get call builds a new ListenerRegistryBroadcastReceiver.
 */
public final class ListenerRegistryFactory implements Supplier {
    public final Supplier<Context> contextProvider;
    public final Supplier<ExtractorSessionStore> sessionStoreProvider;
    public final Supplier<ExtractionLoop> extractionLoopProvider;
    public final Supplier<AssetPackService> serviceProvider;
    public final Supplier<ProgressTracker> trackerProvider;
    public final Supplier<IntentHandler> intentHandlerProvider;
    public final Supplier<Executor> ioExecutorProvider;
    public final Supplier<Executor> backgroundExecutorProvider;

    /**
     * Parameter names differ from the field names: threadExecutor fills backgroundExecutorProvider
     * and ioExecutor fills ioExecutorProvider.
     */
    public ListenerRegistryFactory(Supplier<Context> context,
                                   Supplier<ExtractorSessionStore> sessionStore,
                                   Supplier<ExtractionLoop> extractionLoop,
                                   Supplier<AssetPackService> service,
                                   Supplier<ProgressTracker> tracker,
                                   Supplier<IntentHandler> intentHandler,
                                   Supplier<Executor> ioExecutor,
                                   Supplier<Executor> threadExecutor) {
        this.contextProvider = context;
        this.sessionStoreProvider = sessionStore;
        this.extractionLoopProvider = extractionLoop;
        this.serviceProvider = service;
        this.trackerProvider = tracker;
        this.intentHandlerProvider = intentHandler;
        this.ioExecutorProvider = ioExecutor;
        this.backgroundExecutorProvider = threadExecutor;
    }
    /**
     * Five dependencies are fetched when get runs. The service, io and background suppliers are
     * passed on as providers and are not resolved here.
     */
    public final Object get() {
        // Arguments must follow the receiver's constructor order: context, session store,
        // extraction loop, service, tracker, intent handler, io executor and background executor.
        // The two executor providers share a type, so swapping them would still compile but would
        // hand the receiver the wrong executors.
        return new ListenerRegistryBroadcastReceiver(
                this.contextProvider.get(),
                this.sessionStoreProvider.get(),
                this.extractionLoopProvider.get(),
                ProviderUtils.toProvider(this.serviceProvider),
                this.trackerProvider.get(),
                this.intentHandlerProvider.get(),
                ProviderUtils.toProvider(this.ioExecutorProvider),
                ProviderUtils.toProvider(this.backgroundExecutorProvider));
    }
}
