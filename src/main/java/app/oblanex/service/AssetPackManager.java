/*
 * Keeps locally recorded pack versions in sync with the asset pack service, doing the work on an
 * executor obtained from a provider. Turning the manager on enables the listener registry, and
 * starts a sync only if the registry was previously off. A sync sends the installed pack versions
 * to the service and hands the returned list to a success callback built around the storage. A
 * failed sync is only logged as a warning.
 */
package app.oblanex.service;

import app.core.support.PlayCoreLogger;
import app.core.support.Provider;
import app.playcore.internal.oblanex.core.assets.AssetsReader;
import playcore.settings.SettingsStore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Keeps the active asset packs in sync with the asset pack service.
 */
public final class AssetPackManager {
  public static final PlayCoreLogger logger = new PlayCoreLogger("AssetPackManager");
  public final AssetPackStorage storage;
  public final Provider<AssetPackService> serviceProvider;
  public final ListenerRegistryBroadcastReceiver listenerRegistry;
  public final IntentHandler intentHandler;
  public final Provider<Executor> executorProvider;

  public AssetPackManager(AssetPackStorage assetPackStorage, Provider<AssetPackService> serviceProvider, ListenerRegistryBroadcastReceiver listenerRegistry, AssetsReader assetsReader, ExtractorSessionStore extractorSessionStore, ProgressTracker progressTracker, IntentHandler intentHandler, Provider<Executor> executorProvider, SettingsStore settingsStore) {
    // A main-thread handler is created but not retained.
    new Handler(Looper.getMainLooper());
    this.storage = assetPackStorage;
    this.serviceProvider = serviceProvider;
    this.listenerRegistry = listenerRegistry;
    this.intentHandler = intentHandler;
    this.executorProvider = executorProvider;
  }

  /**
   * The whole runnable goes to the executor, so the service lookup and the syncPacks call also run
   * off the caller's thread. The same executor provider supplies the thread for both listeners.
   */
  public final void syncActivePacks() {
    Runnable fullTask = () -> {
        Task<List<String>> syncTask = this.serviceProvider.get().syncPacks(this.storage.getInstalledPackVersions());
        syncTask.addOnSuccessListener(this.executorProvider.get(), ListSuccessCallback.wrap(this.storage));
        syncTask.addOnFailureListener(this.executorProvider.get(), e -> {
            logger.logWarning(String.format("Could not sync active asset packs. %s", e));
        });
    };
    this.executorProvider.get().execute(fullTask);
}

  public final void setActive(boolean active) {
    // The old registration state is read before setEnabled changes it, so the check below compares
    // against the previous state. For example, false followed by active=true starts a sync, while
    // true followed by true does not.
    boolean isActive = this.listenerRegistry.isRegistered();
    this.listenerRegistry.setEnabled(active);
    if (active && !isActive) {
      syncActivePacks();
    }
  }

  public static IntentHandler getIntentHandler(AssetPackManager assetPackManager) {
    return assetPackManager.intentHandler;
  }
}
