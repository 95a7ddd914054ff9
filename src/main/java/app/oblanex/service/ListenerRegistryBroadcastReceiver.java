/*
 * Receives session-update broadcasts for asset packs, turns the bundled session state into an
 * AssetPackState and sends it down two paths. On the callback executor, the state reaches
 * listeners through mainHandler on the main thread. On the state executor, sessionStore processes
 * the update and may restart the extraction loop. Both tasks share the same bundle and
 * sessionStore, and this class does not fix the order in which they run.
 */
package app.oblanex.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.AssetPackState;

import app.core.listener.BroadcastStateNotifier;
import app.core.support.PlayCoreLogger;
import app.core.support.Provider;

import java.util.List;
import java.util.concurrent.Executor;

public final class ListenerRegistryBroadcastReceiver extends BroadcastStateNotifier<AssetPackState> {

    /**
     * Bound to the main looper, so notifyListeners always runs on the main thread whichever thread
     * calls postState.
     */
    public final Handler mainHandler;

    public final Provider<AssetPackService> service;

    public final ProgressTracker progressTracker;

    public final IntentHandler intentStarter;

    public final ExtractorSessionStore sessionStore;

    public final ExtractionLoop extractionLoop;

    /**
     * Both executor providers are resolved again on each broadcast, so each task runs on whatever
     * executor the provider returns at that moment.
     */
    public final Provider<Executor> stateExecutor;

    public final Provider<Executor> callbackExecutor;

    public ListenerRegistryBroadcastReceiver(Context context, ExtractorSessionStore sessionStore,
                                             ExtractionLoop extractionLoop,
                                             Provider<AssetPackService> service,
                                             ProgressTracker progressTracker,
                                             IntentHandler intentStarter,
                                             Provider<Executor> stateExecutor,
                                             Provider<Executor> callbackExecutor) {

        super(new PlayCoreLogger("AssetPackServiceListenerRegistry"),
                new IntentFilter("com.google.android.play.core.assetpacks.receiver.ACTION_SESSION_UPDATE"),
                context);

        mainHandler = new Handler(Looper.getMainLooper());
        this.sessionStore = sessionStore;
        this.extractionLoop = extractionLoop;
        this.service = service;
        this.progressTracker = progressTracker;
        this.intentStarter = intentStarter;
        this.stateExecutor = stateExecutor;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public final void handleBroadcast(Context context, Intent intent) {

        Bundle bundle = intent.getBundleExtra("com.google.android.play.core.assetpacks.receiver.EXTRA_SESSION_STATE");
        if (bundle != null) {
            List<String> packages = bundle.getStringArrayList("pack_names");
            // The bundle must name exactly one pack; an empty list, several names or a missing
            // list is logged as corrupt, and nothing is posted or processed.
            if (packages != null && packages.size() == 1) {
                AssetPackState assetPackState = AssetPackState.fromBundle(bundle, packages.get(0),
                        progressTracker, PassThroughResolver.INSTANCE);

                logger.logDebug("ListenerRegistryBroadcastReceiver.onReceive: %s", assetPackState);

                // This runs on the broadcast thread before either task is queued, so the
                // confirmation intent is handled even when sessionStore later judges the update
                // not new.
                PendingIntent pendingIntent = bundle.getParcelable("confirmation_intent");
                if (pendingIntent != null) {
                    intentStarter.handleIntent(pendingIntent);
                }

                // Listeners hear only updates that sessionStore treats as new. The service
                // keep-alive follows the post.
                callbackExecutor.get().execute(() -> {
                    if (sessionStore.isNewUpdate(bundle)) {
                        postState(assetPackState);
                        service.get().keepAlive();
                    }
                });

                // This path is independent of the listener path above; the extraction loop runs
                // only when processSessionUpdate returns true for this bundle.
                stateExecutor.get().execute(() -> {
                    if (sessionStore.processSessionUpdate(bundle)) {
                        extractionLoop.runLoop();
                    }
                });

            } else {
                logger.logError("Corrupt bundle received from broadcast.");
            }
        } else {
            logger.logError("Empty bundle received from broadcast.");
        }

    }

    /**
     * notifyListeners is queued on the main looper rather than called directly, so listeners never
     * run on the calling thread.
     */
    public final void postState(AssetPackState state) {
        mainHandler.post(() -> notifyListeners(state));
    }
}
