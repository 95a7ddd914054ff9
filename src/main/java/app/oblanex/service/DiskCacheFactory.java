package app.oblanex.service;

import android.content.Context;

import app.core.support.Provider;
import app.core.support.ProviderUtils;
import app.core.support.Supplier;

import java.io.File;
import java.util.concurrent.Executor;

public final class DiskCacheFactory implements Supplier {
    public final Supplier<String> directoryProvider;
    public final Supplier<ListenerRegistryBroadcastReceiver> configProvider;
    public final Supplier<ProgressTracker> managedContextProvider;
    public final Supplier<Context> contextProvider;
    public final Supplier<AppVersionSource> callbackProvider;
    public final Supplier<Executor> executorProvider;

    public DiskCacheFactory(
            Supplier<String> directoryProvider,
            Supplier<ListenerRegistryBroadcastReceiver> configProvider,
            Supplier<ProgressTracker> managedContextProvider,
            Supplier<Context> contextProvider,
            Supplier<AppVersionSource> callbackProvider,
            Supplier<Executor> executorProvider) {
        this.directoryProvider = directoryProvider;
        this.configProvider = configProvider;
        this.managedContextProvider = managedContextProvider;
        this.contextProvider = contextProvider;
        this.callbackProvider = callbackProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public Object get() {
        String cacheDir = directoryProvider.get();
        ListenerRegistryBroadcastReceiver config = configProvider.get();
        ProgressTracker managedContext = managedContextProvider.get();
        Context context = contextProvider.get();
        AppVersionSource callback = callbackProvider.get();
        // The executor is handed over as a Provider rather than fetched here, so it is only
        // resolved when DiskCache asks for it.
        Provider executor = ProviderUtils.toProvider(executorProvider);

        // A null directory name puts the cache directly in the app's external files directory;
        // otherwise it is a subdirectory named cacheDir.
        File baseDir = cacheDir != null
                ? new File(context.getExternalFilesDir(null), cacheDir)
                : context.getExternalFilesDir(null);

        return new DiskCache(baseDir, config, managedContext, context, callback, executor);
    }
}
