/*
 * Builds a new LocalTestingAssetPackService on every get. Five suppliers are resolved at that
 * moment, while the executor is passed on unresolved, and the base directory is derived from the
 * app's external files directory.
 */
package app.oblanex.service;

import android.content.Context;

import app.core.support.Provider;
import app.core.support.ProviderUtils;
import app.core.support.Supplier;

import java.io.File;
import java.util.concurrent.Executor;

public final class LocalTestingAssetPackServiceFactory implements Supplier {
    /**
     * Supplies the folder name under the external files directory; it may return null.
     */
    public final Supplier<String> directoryProvider;
    public final Supplier<ListenerRegistryBroadcastReceiver> receiverProvider;
    public final Supplier<ProgressTracker> trackerProvider;
    public final Supplier<Context> contextProvider;
    public final Supplier<AppVersionSource> versionSourceProvider;
    public final Supplier<Executor> executorProvider;

    public LocalTestingAssetPackServiceFactory(
            Supplier<String> directoryProvider,
            Supplier<ListenerRegistryBroadcastReceiver> receiverProvider,
            Supplier<ProgressTracker> trackerProvider,
            Supplier<Context> contextProvider,
            Supplier<AppVersionSource> versionSourceProvider,
            Supplier<Executor> executorProvider) {
        this.directoryProvider = directoryProvider;
        this.receiverProvider = receiverProvider;
        this.trackerProvider = trackerProvider;
        this.contextProvider = contextProvider;
        this.versionSourceProvider = versionSourceProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public Object get() {
        // For example, a name of local_testing gives the base directory local_testing inside the
        // external files directory.
        String cacheDir = directoryProvider.get();
        ListenerRegistryBroadcastReceiver receiver = receiverProvider.get();
        ProgressTracker tracker = trackerProvider.get();
        Context context = contextProvider.get();
        AppVersionSource versionSource = versionSourceProvider.get();
        // The executor is handed over as a Provider rather than fetched here, so it is only
        // resolved when LocalTestingAssetPackService asks for it.
        Provider executor = ProviderUtils.toProvider(executorProvider);

        // A null directory name puts the cache directly in the app's external files directory;
        // otherwise it is a subdirectory named cacheDir.
        File baseDir = cacheDir != null
                ? new File(context.getExternalFilesDir(null), cacheDir)
                : context.getExternalFilesDir(null);

        // The service keeps the exact receiver, tracker, context and version source returned by
        // this call, so later get calls may hand out services holding different instances if the
        // suppliers do.
        return new LocalTestingAssetPackService(baseDir, receiver, tracker, context, versionSource, executor);
    }
}
