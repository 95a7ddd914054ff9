package app.oblanex.service;

import app.core.support.ProviderUtils;
import app.core.support.Supplier;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Each get call builds a new ListenerRegistryBroadcastReceiver.
 */
public final class AssetPackServiceImplProvider implements Supplier {
    public final Supplier<Context> contextProvider;
    public final Supplier<ExtractorSessionStore> packStateProvider;
    public final Supplier<ExtractionLoop> sessionProvider;
    public final Supplier<AssetPackService> chunkProvider;
    public final Supplier<ProgressTracker> notificationProvider;
    public final Supplier<IntentHandler> executorProvider;
    public final Supplier<Executor> ioExecutorProvider;
    public final Supplier<Executor> backgroundExecutorProvider;

    public AssetPackServiceImplProvider(Supplier<Context> context,
                                        Supplier<ExtractorSessionStore> packState,
                                        Supplier<ExtractionLoop> session,
                                        Supplier<AssetPackService> chunk,
                                        Supplier<ProgressTracker> notify,
                                        Supplier<IntentHandler> executor,
                                        Supplier<Executor> ioExecutor,
                                        Supplier<Executor> threadExecutor) {
        this.contextProvider = context;
        this.packStateProvider = packState;
        this.sessionProvider = session;
        this.chunkProvider = chunk;
        this.notificationProvider = notify;
        this.executorProvider = executor;
        this.ioExecutorProvider = ioExecutor;
        this.backgroundExecutorProvider = threadExecutor;
    }
    /**
     * Five dependencies are fetched when get runs. The chunk, io and background suppliers are passed on as providers and are not
     * resolved here.
     */
    public final Object get() {
        return new ListenerRegistryBroadcastReceiver(
                this.contextProvider.get(),
                this.packStateProvider.get(),
                this.sessionProvider.get(),
                ProviderUtils.toProvider(this.chunkProvider),
                this.notificationProvider.get(),
                this.executorProvider.get(),
                ProviderUtils.toProvider(this.ioExecutorProvider),
                ProviderUtils.toProvider(this.backgroundExecutorProvider));
    }
}
