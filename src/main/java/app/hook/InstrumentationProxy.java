/*
 * Wraps an existing Instrumentation so that activities of plugin modules are prepared when they
 * are created. The constructor copies the wrapped object's field values onto this instance, then
 * registers a monitor that rewrites each started intent through IntentHelper. When an activity is
 * instantiated, newActivity repairs the intent of template activity classes, and both
 * callActivityOnCreate overloads run initPluginActivity before handing on, so the activity is set
 * up before its own onCreate runs. The other overrides only forward to base; inherited methods
 * that are not overridden run on this instance and use the copied field values.
 */
package app.hook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.TestLooperManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;

import org.mgbox.core.app.ActivityHelper;
import org.mgbox.core.app.IntentHelper;
import org.mgbox.core.ctx.Module;
import org.mgbox.core.ctx.Plugin;
import org.mgbox.core.install.Installer;
import org.mgbox.core.util.Reflector;
import org.xutils.common.util.LogUtil;

@SuppressWarnings("deprecation")
public class InstrumentationProxy extends Instrumentation {
    /**
     * Receives every forwarding call. It is assigned after the field copy, so the copy loop cannot
     * overwrite it.
     */
    public final Instrumentation base;

    public InstrumentationProxy(Instrumentation base) {
        try {
            // Only the fields declared by the wrapped object's own runtime class are read, not
            // those of its superclasses. Each field is tried on its own, so a failing read or
            // write is logged and only that field is skipped.
            Field[] fields = base.getClass().getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    // Reads the field's current value on this instance, which decides whether it
                    // may be replaced.
                    Object value = field.get(InstrumentationProxy.this);
                    // A non-final field is always overwritten with base's value. A final field is
                    // overwritten only while it is still null here, so a final field that already
                    // holds a value keeps it.
                    if (value == null || !Modifier.isFinal(field.getModifiers())) {
                        field.set(InstrumentationProxy.this, field.get(base));
                    }
                } catch (Throwable ex) {
                    LogUtil.e(ex.getMessage(), ex);
                }
            }
        } catch (Throwable ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
        this.base = base;

        try {
            Constructor<ActivityMonitor> c = ActivityMonitor.class.getDeclaredConstructor();
            c.setAccessible(true);
            // Returning null lets the start continue normally. The monitor's only effect is that
            // redirect2FakeActivity rewrites the intent in place just before launch. A failed
            // rewrite is logged and the original intent is launched.
            ActivityMonitor monitor = new ActivityMonitor() {
                public ActivityResult onStartActivity(Intent intent) {
                    try {
                        IntentHelper.redirect2FakeActivity(intent);
                    } catch (Throwable ex) {
                        LogUtil.e(ex.getMessage(), ex);
                    }
                    return null;
                }
            };
            // Registered on this instance, which runs the starts of activities that use it, and on
            // base, which runs the starts of activities created before the hook. If any step
            // throws, no monitor is registered and construction still completes.
            super.addMonitor(monitor);
            base.addMonitor(monitor);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Prepares a newly created activity before its onCreate runs. The activity goes down the
     * module path when Plugin.getPlugin reports a Module, and down the host path otherwise,
     * including when getPlugin returns something that is not a Module.
     */
    public final void initPluginActivity(Activity activity) {
        // Below API 24, LayoutInflater keeps a static cache of view constructors keyed by name.
        // Clearing it makes the next inflation look each view class up again instead of reusing a
        // constructor loaded earlier. A failure here is logged and does not stop the module/host
        // setup below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                Map<?, ?> constructorMap = (Map<?, ?>) Reflector.on(LayoutInflater.class).field("sConstructorMap").get();
                if (constructorMap != null) {
                    constructorMap.clear();
                }
            } catch (Throwable ex) {
                LogUtil.e(ex.getMessage(), ex);
            }
        }

        Plugin plugin = Plugin.getPlugin(activity);
        if (plugin instanceof Module) {
            ActivityHelper.initModuleActivity(activity, (Module) plugin);
        } else {
            ActivityHelper.initHostActivity(activity);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public TestLooperManager acquireLooperManager(Looper looper) {
        return base.acquireLooperManager(looper);
    }

    /**
     * Monitors added through this proxy go to base's list, not this instance's. That is why the
     * constructor calls super.addMonitor to reach this instance's own list.
     */
    @Override
    public void addMonitor(ActivityMonitor monitor) {
        base.addMonitor(monitor);
    }

    @Override
    public ActivityMonitor addMonitor(IntentFilter filter, ActivityResult result, boolean block) {
        return base.addMonitor(filter, result, block);
    }

    @Override
    public ActivityMonitor addMonitor(String cls, ActivityResult result, boolean block) {
        return base.addMonitor(cls, result, block);
    }

    @SuppressLint("NewApi")
    @Override
    public void addResults(Bundle results) {
        base.addResults(results);
    }

    /**
     * initPluginActivity must run before base.callActivityOnCreate, because that call runs the
     * activity's onCreate, which depends on the setup being done.
     */
    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        initPluginActivity(activity);
        base.callActivityOnCreate(activity, icicle);
    }

    @SuppressLint("NewApi")
    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        // Same ordering as the two-argument overload, for activities created with a persistent
        // state.
        initPluginActivity(activity);
        base.callActivityOnCreate(activity, icicle, persistentState);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        base.callActivityOnDestroy(activity);
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        base.callActivityOnNewIntent(activity, intent);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        base.callActivityOnPause(activity);
    }

    @SuppressLint("NewApi")
    @Override
    public void callActivityOnPictureInPictureRequested(Activity activity) {
        base.callActivityOnPictureInPictureRequested(activity);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        base.callActivityOnPostCreate(activity, icicle);
    }

    @SuppressLint("NewApi")
    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        base.callActivityOnPostCreate(activity, icicle, persistentState);
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        base.callActivityOnRestart(activity);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        base.callActivityOnRestoreInstanceState(activity, savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        base.callActivityOnRestoreInstanceState(activity, savedInstanceState, persistentState);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        base.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        base.callActivityOnSaveInstanceState(activity, outState);
    }

    @SuppressLint("NewApi")
    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
        base.callActivityOnSaveInstanceState(activity, outState, outPersistentState);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        base.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        base.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        base.callActivityOnUserLeaving(activity);
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        base.callApplicationOnCreate(app);
    }

    @Override
    public boolean checkMonitorHit(ActivityMonitor monitor, int minHits) {
        return base.checkMonitorHit(monitor, minHits);
    }

    @Override
    public void endPerformanceSnapshot() {
        base.endPerformanceSnapshot();
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        base.finish(resultCode, results);
    }

    @Override
    public Bundle getAllocCounts() {
        return base.getAllocCounts();
    }

    @Override
    public Bundle getBinderCounts() {
        return base.getBinderCounts();
    }

    @Override
    public ComponentName getComponentName() {
        return base.getComponentName();
    }

    @Override
    public Context getContext() {
        return base.getContext();
    }

    @SuppressLint("NewApi")
    @Override
    public String getProcessName() {
        return base.getProcessName();
    }

    @Override
    public Context getTargetContext() {
        return base.getTargetContext();
    }

    @Override
    public UiAutomation getUiAutomation() {
        return base.getUiAutomation();
    }

    @SuppressLint("NewApi")
    @Override
    public UiAutomation getUiAutomation(int flags) {
        return base.getUiAutomation(flags);
    }

    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        return base.invokeContextMenuAction(targetActivity, id, flag);
    }

    @Override
    public boolean invokeMenuActionSync(Activity targetActivity, int id, int flag) {
        return base.invokeMenuActionSync(targetActivity, id, flag);
    }

    @Override
    public boolean isProfiling() {
        return base.isProfiling();
    }

    /**
     * This overload is forwarded unchanged. Only the class-loader and name-based newActivity below
     * adjusts the intent.
     */
    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        return base.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
    }

    /**
     * Adjusts the intent only. The className argument reaches base.newActivity unchanged, so the
     * class that is instantiated is still the one the framework requested.
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // fix intent extras classloader
        try {
            // Only classes in the org.mgbox.tpl. package are treated. Any other name, or a null
            // name, goes straight to base.
            if (className != null && className.startsWith("org.mgbox.tpl.")) {
                Plugin plugin = Installer.getRuntimeModule();
                // Extras are unparcelled with the running module's class loader, or with the
                // host's when there is no runtime module, so parcelable extras whose classes
                // belong to that code can be read.
                ClassLoader extrasClassLoader = plugin != null ? plugin.getContext().getClassLoader() : Installer.getHost().getContext().getClassLoader();
                intent.setExtrasClassLoader(extrasClassLoader);
                // The list holds the package at index 0 and the class at index 1. With fewer than
                // two entries the intent keeps its current component.
                ArrayList<String> target = intent.getStringArrayListExtra(IntentHelper.TARGET_INFO_KEY);
                if (target != null && target.size() >= 2) {
                    try {
                        intent.setClassName(target.get(0), target.get(1));
                        // After the intent is pointed back at its real target, the redirect runs
                        // again so the intent carries the same rewriting as an intent that went
                        // through the start monitor. A failure is logged and the intent keeps
                        // whatever state it had reached.
                        IntentHelper.redirect2FakeActivity(intent);
                    } catch (Throwable ex) {
                        LogUtil.e(ex.getMessage(), ex);
                    }
                }
            }
        } catch (Throwable ex) {
            LogUtil.e(ex.getMessage(), ex);
        }

        // This is reached whether or not the adjustment above succeeded, because every failure in
        // it is logged rather than thrown.
        return base.newActivity(cl, className, intent);
    }

    @Override
    public Application newApplication(ClassLoader classLoader, String className, Context context) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return base.newApplication(classLoader, className, context);
    }

    @Override
    public void onCreate(Bundle arguments) {
        base.onCreate(arguments);
    }

    @Override
    public void onDestroy() {
        base.onDestroy();
    }

    @Override
    public boolean onException(Object obj, Throwable e) {
        return base.onException(obj, e);
    }

    @Override
    public void onStart() {
        base.onStart();
    }

    /**
     * Removes the monitor only from base's list. The monitor the constructor placed on this
     * instance's own list through super is not affected.
     */
    @Override
    public void removeMonitor(ActivityMonitor monitor) {
        base.removeMonitor(monitor);
    }

    @Override
    public void runOnMainSync(Runnable runner) {
        base.runOnMainSync(runner);
    }

    @Override
    public void sendCharacterSync(int keyCode) {
        base.sendCharacterSync(keyCode);
    }

    @Override
    public void sendKeyDownUpSync(int key) {
        base.sendKeyDownUpSync(key);
    }

    @Override
    public void sendKeySync(KeyEvent event) {
        base.sendKeySync(event);
    }

    @Override
    public void sendPointerSync(MotionEvent event) {
        base.sendPointerSync(event);
    }

    @Override
    public void sendStatus(int resultCode, Bundle results) {
        base.sendStatus(resultCode, results);
    }

    @Override
    public void sendStringSync(String text) {
        base.sendStringSync(text);
    }

    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        base.sendTrackballEventSync(event);
    }

    @Override
    public void setAutomaticPerformanceSnapshots() {
        base.setAutomaticPerformanceSnapshots();
    }

    @Override
    public void setInTouchMode(boolean inTouch) {
        base.setInTouchMode(inTouch);
    }

    @Override
    public void start() {
        base.start();
    }

    @Override
    public Activity startActivitySync(Intent intent) {
        return base.startActivitySync(intent);
    }

    @SuppressLint("NewApi")
    @Override
    public Activity startActivitySync(Intent intent, Bundle options) {
        return base.startActivitySync(intent, options);
    }

    @Override
    public void startAllocCounting() {
        base.startAllocCounting();
    }

    @Override
    public void startPerformanceSnapshot() {
        base.startPerformanceSnapshot();
    }

    @Override
    public void startProfiling() {
        base.startProfiling();
    }

    @Override
    public void stopAllocCounting() {
        base.stopAllocCounting();
    }

    @Override
    public void stopProfiling() {
        base.stopProfiling();
    }

    @Override
    public void waitForIdle(Runnable recipient) {
        base.waitForIdle(recipient);
    }

    @Override
    public void waitForIdleSync() {
        base.waitForIdleSync();
    }

    @Override
    public Activity waitForMonitor(ActivityMonitor monitor) {
        return base.waitForMonitor(monitor);
    }

    @Override
    public Activity waitForMonitorWithTimeout(ActivityMonitor monitor, long timeOut) {
        return base.waitForMonitorWithTimeout(monitor, timeOut);
    }
}
