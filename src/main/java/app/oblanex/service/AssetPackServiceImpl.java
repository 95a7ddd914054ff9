/*
 * Sends asset-pack requests to a bound service over one of two connection managers. Each request
 * method checks mainManager, creates a TaskCompletionSource, wraps its arguments and this instance
 * in a task object, and enqueues that on the manager. Only syncPacks and getChunkFileDescriptor
 * hand the source's task back to the caller. The static Bundle builders produce request payloads,
 * and the session, module and slice builders nest by calling one another. The static accessors
 * expose the package name, both managers, the logger and the keptAlive flag.
 */
package app.oblanex.service;

import vendor.play.core.lib.modules.internal.AssetModuleServiceStub;
import app.core.support.CallerVerifier;
import vendor.play.core.lib.modules.internal.IAssetModuleService;
import app.core.support.PlayCoreLogger;
import app.core.support.ServiceConnectionManager;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import app.core.util.ContextUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import androidx.annotation.Nullable;

import com.google.android.play.core.assetpacks.AssetPackException;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.bv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends asset-pack requests to the service that SERVICE_INTENT binds to. If the caller check
 * fails, both managers stay null. Notify calls then throw bv, task calls return a failed task, and
 * cancelDownloads does nothing.
 */
public final class AssetPackServiceImpl implements AssetPackService {

    /**
     * One logger serves every instance and the static failedTask, which has no instance to draw
     * from.
     */
    public static final PlayCoreLogger LOGGER = new PlayCoreLogger("AssetPackServiceImpl");

    /**
     * Both managers bind with this intent, and setPackage limits resolution to that single package
     * instead of any app that declares the action.
     */
    public static final Intent SERVICE_INTENT = new Intent("com.google.android.play.core.assetmoduleservice.BIND_ASSET_MODULE_SERVICE")
            .setPackage("com.android.vending");

    /**
     * Read once from the context in the constructor; it is exposed through getPackageName.
     */
    public final String packageName;

    /**
     * Null when CallerVerifier.verify rejected the context; every request method except keepAlive
     * checks it before use.
     */
    @Nullable
    public ServiceConnectionManager<IAssetModuleService> mainManager;
    
    /**
     * Null in the same case as mainManager; only keepAlive reads it directly.
     */
    @Nullable
    public ServiceConnectionManager<IAssetModuleService> keepAliveManager;

    /**
     * Passed to AssetPackStates.fromBundle for each bundle in getSessionStates.
     */
    public final ProgressTracker progressTracker;

    /**
     * Set by the first keepAlive call, so at most one keep-alive request is enqueued while it stays
     * true.
     */
    public final AtomicBoolean keptAlive = new AtomicBoolean();

    /**
     * packageName and progressTracker are always set, but the managers are only built when
     * verification passes.
     */
    public AssetPackServiceImpl(Context context, ProgressTracker progressTracker) {
        this.packageName = context.getPackageName();
        this.progressTracker = progressTracker;
        if (CallerVerifier.verify(context)) {
            this.mainManager = new ServiceConnectionManager<>(
                    ContextUtils.getApplicationContext(context),
                    LOGGER,
                    "AssetPackService",
                    SERVICE_INTENT,
                    AssetModuleServiceStub::asInterface);
            // This is a second connection to the same intent under its own tag, and only keepAlive
            // uses it.
            this.keepAliveManager = new ServiceConnectionManager<>(
                    ContextUtils.getApplicationContext(context),
                    LOGGER,
                    "AssetPackService-keepAlive",
                    SERVICE_INTENT,
                    AssetModuleServiceStub::asInterface);
        }
        // Logged whether or not verification passed, so it does not show that the managers exist.
        LOGGER.logDebug("AssetPackService initiated.");
    }

    @Override
    public final synchronized void keepAlive() {
        if (this.keepAliveManager == null) {
            LOGGER.logWarning("Keep alive connection manager is not initialized.");
            return;
        }
        LOGGER.logInfo("keepAlive");
        // compareAndSet both tests and sets the flag in one step, so two callers cannot both see
        // false.
        if (!this.keptAlive.compareAndSet(false, true)) {
            LOGGER.logInfo("Service is already kept alive.");
        } else {
            // The same completion source fills two argument slots, and its task is dropped, so
            // keepAlive gives the caller no result.
            TaskCompletionSource task = new TaskCompletionSource();
            this.keepAliveManager.enqueueRequest(new KeepAliveTask(this, task, task));
        }
    }

    @Override
    public final void notifySessionFailed(int sessionId) {
        if (this.mainManager == null) {
            throw new bv("The Play Store app is not installed or is an unofficial version.", sessionId);
        } else {
            LOGGER.logInfo("notifySessionFailed");
            TaskCompletionSource task = new TaskCompletionSource();
            this.mainManager.enqueueRequest(new SessionFailedTask(this, task, sessionId, task));
        }
    }

    @Override
    public final void notifyChunkTransferred(int sessionId, String moduleName, String sliceId, int chunkNumber) {
        if (this.mainManager == null) {
            throw new bv("The Play Store app is not installed or is an unofficial version.", sessionId);
        } else {
            LOGGER.logInfo("notifyChunkTransferred");
            TaskCompletionSource task = new TaskCompletionSource();
            this.mainManager.enqueueRequest(new ChunkTransferredTask(this, task, sessionId, moduleName, sliceId, chunkNumber, task));
        }
    }

    /**
     * Sends the module-completed notice with 10 retries left.
     */
    @Override
    public final void notifyModuleCompleted(int sessionId, String moduleName) {
        this.notifyModuleCompletedImpl(sessionId, moduleName, 10);
    }

    @Override
    public final Task<List<String>> syncPacks(Map<String, Long> map) {
        if (this.mainManager == null) {
            return failedTask();
        } else {
            LOGGER.logInfo("syncPacks");
            TaskCompletionSource task = new TaskCompletionSource();
            this.mainManager.enqueueRequest(new SyncPacksTask(this, task, map, task));
            return task.getTask();
        }
    }

    @Override
    public final Task<ParcelFileDescriptor> getChunkFileDescriptor(int sessionId, String moduleName, String sliceId, int chunkNumber) {
        if (this.mainManager == null) {
            return failedTask();
        } else {
            LOGGER.logInfo("getChunkFileDescriptor(%s, %s, %d, session=%d)", moduleName, sliceId, chunkNumber, sessionId);
            TaskCompletionSource task = new TaskCompletionSource();
            this.mainManager.enqueueRequest(new ChunkFileDescriptorTask(this, task, sessionId, moduleName, sliceId, chunkNumber, task));
            return task.getTask();
        }
    }

    /**
     * Here a missing connection is ignored silently, where notifySessionFailed and
     * notifyChunkTransferred throw.
     */
    @Override
    public final void cancelDownloads(List<String> list) {
        if (this.mainManager == null) {
            return;
        }
        LOGGER.logInfo("cancelDownloads(%s)", list);
        TaskCompletionSource task = new TaskCompletionSource();
        this.mainManager.enqueueRequest(new CancelDownloadsTask(this, task, list, task));
    }

    /**
     * Generic, so the same failure fits both Task<List<String>> and Task<ParcelFileDescriptor>;
     * each call logs and builds a new failed task.
     */
    public static <T> Task<T> failedTask() {
        LOGGER.logError("onError(%d)", -11);
        return Tasks.forException(new AssetPackException(-11));
    }

    /**
     * retriesLeft is passed unchanged into ModuleCompletedTask; this method never decrements it.
     * Both notifyModuleCompleted overloads end up here.
     */
    public final void notifyModuleCompletedImpl(int sessionId, String moduleName, int retriesLeft) {
        if (this.mainManager == null) {
            throw new bv("The Play Store app is not installed or is an unofficial version.", sessionId);
        } else {
            LOGGER.logInfo("notifyModuleCompleted");
            TaskCompletionSource task = new TaskCompletionSource();
            this.mainManager.enqueueRequest(new ModuleCompletedTask(this, task, sessionId, moduleName, task, retriesLeft));
        }
    }

    /**
     * Builds a fresh bundle on each call. supported_patch_formats is present but holds an empty
     * list, and supported_compression_formats holds 0 and 1.
     */
    public static Bundle createDefaultBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("playcore_version_code", 10900);
        ArrayList<Integer> compressionFormats = new ArrayList<>();
        compressionFormats.add(0);
        compressionFormats.add(1);
        bundle.putIntegerArrayList("supported_compression_formats", compressionFormats);
        ArrayList<Integer> patchFormats = new ArrayList<>();
        bundle.putIntegerArrayList("supported_patch_formats", patchFormats);
        return bundle;
    }

    /**
     * Base of a chain: createSliceBundle calls createSessionModuleBundle, which calls this. Each
     * step adds keys to the bundle from the step below. For example, createSliceBundle(3, "m",
     * "s", 0) yields session_id=3, module_name=m, slice_id=s, chunk_number=0.
     */
    public static Bundle createSessionBundle(int sessionId) {
        Bundle bundle = new Bundle();
        bundle.putInt("session_id", sessionId);
        return bundle;
    }

    public static Bundle createSessionModuleBundle(int sessionId, String moduleName) {
        Bundle bundle = createSessionBundle(sessionId);
        bundle.putString("module_name", moduleName);
        return bundle;
    }

    public static Bundle createSliceBundle(int sessionId, String moduleName, String sliceId, int chunkNumber) {
        Bundle bundle = createSessionModuleBundle(sessionId, moduleName);
        bundle.putString("slice_id", sliceId);
        bundle.putInt("chunk_number", chunkNumber);
        return bundle;
    }

    /**
     * Makes one bundle per module, holding only module_name, in the collection's iteration order;
     * an empty collection gives an empty list.
     */
    public static ArrayList<Bundle> createModuleBundles(Collection<String> modules) {
        ArrayList<Bundle> bundleList = new ArrayList<>(modules.size());
        for (String module: modules) {
            Bundle bundle = new Bundle();
            bundle.putString("module_name", module);
            bundleList.add(bundle);
        }
        return bundleList;
    }

    /**
     * Starts from createDefaultBundle, so the result also carries the version and format keys. For
     * example, {"a": 5} adds installed_asset_module = [{installed_asset_module_name=a,
     * installed_asset_module_version=5}]. A null version throws NullPointerException when putLong
     * unboxes it.
     */
    public static Bundle createInstalledModulesBundle(Map<String, Long> installedModules) {
        Bundle bundle = createDefaultBundle();
        ArrayList<Bundle> bundleList = new ArrayList<>();
        Set<Map.Entry<String, Long>> entrySet = installedModules.entrySet();
        for (Map.Entry<String, Long> entry: entrySet) {
            Bundle moduleBundle = new Bundle();
            moduleBundle.putString("installed_asset_module_name", entry.getKey());
            moduleBundle.putLong("installed_asset_module_version", entry.getValue());
            bundleList.add(moduleBundle);
        }
        bundle.putParcelableArrayList("installed_asset_module", bundleList);
        return bundle;
    }

    /**
     * Every element of list must be a Bundle, or the cast throws. For each bundle, only the first
     * pack its states map yields is examined; a bundle with no pack is skipped. Its name() is kept
     * only when FileUtils.isActiveStatus accepts status().
     */
    public static List getSessionStates(AssetPackServiceImpl impl, List list) {
        // Names are added in input-bundle order, and a pack whose status is not active adds
        // nothing.
        List states = new ArrayList();
        for (Object bundleObj: list) {
            Bundle bundle = (Bundle)bundleObj;
            AssetPackStates packStates = AssetPackStates.fromBundle(bundle, impl.progressTracker);
            Map<String, AssetPackState> statesMap = packStates.getPackStates();
            if (statesMap.isEmpty()) {
                LOGGER.logError("onGetSessionStates: Bundle contained no pack.");
                continue;
            }
            AssetPackState packState = statesMap.values().iterator().next();
            if (FileUtils.isActiveStatus(packState.status())) {
                String name = packState.name();
                states.add(name);
            }
        }
        return states;
    }

    // Static accessors for the service's state and helpers.
    public static String getPackageName(AssetPackServiceImpl impl) {
        return impl.packageName;
    }

    /**
     * Returns null in the same case the field is null, so callers must check it.
     */
    public static ServiceConnectionManager<IAssetModuleService> getMainManager(AssetPackServiceImpl impl) {
        return impl.mainManager;
    }

    public static PlayCoreLogger getLogger() {
        return LOGGER;
    }

    /**
     * Null whenever mainManager is null.
     */
    public static ServiceConnectionManager<IAssetModuleService> getKeepAliveManager(AssetPackServiceImpl impl) {
        return impl.keepAliveManager;
    }

    /**
     * Passes through a value chosen by the caller, where notifyModuleCompleted(int, String) always
     * sends 10.
     */
    public static void notifyModuleCompleted(AssetPackServiceImpl impl, int sessionId, String moduleName, int retriesLeft) {
        impl.notifyModuleCompletedImpl(sessionId, moduleName, retriesLeft);
    }

    /**
     * Returns the live flag itself, so clearing it lets the next keepAlive enqueue another
     * request.
     */
    public static AtomicBoolean getKeptAlive(AssetPackServiceImpl impl) {
        return impl.keptAlive;
    }
}
