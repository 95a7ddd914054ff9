/*
 * Wires the plugin runtime into the app process: init reads the host's own manifest into a Host,
 * starts the background module install, then replaces ActivityThread's Instrumentation and
 * package-manager binder with hook objects through reflection, and tells the listener whether all
 * of that succeeded.
 */
package org.mgbox.core;

import android.app.ActivityThread;
import android.app.Application;
import android.app.ApplicationPackageManager;
import android.app.Instrumentation;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import app.hook.InstrumentationProxy;
import app.hook.PackageHookHandler;
import host.loader.module.ModuleClassLoader;

import org.mgbox.core.ctx.Host;
import org.mgbox.core.install.Config;
import org.mgbox.core.install.Installer;
import org.mgbox.core.util.Reflector;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * Entry point of the plugin runtime, started from Application.onCreate.
 */
public final class PluginRuntime {

    private PluginRuntime() {
    }

    /**
     * Sets up xUtils, splices the module class loader into the host loader, hooks the
     * Instrumentation and the package manager, reports to onHostInitialised, then installs the
     * module files in the background (see Installer.init).
     */
    public static void init(Application app, PluginRuntimeListener listener) {
        x.Ext.init(app);
        x.Ext.setDebug(listener.isDebug());
        boolean success = false;
        try {
            // The empty action map means findClassNameByAction finds no host component by action.
            Config config = new Config(app.getPackageManager().getPackageInfo(app.getPackageName(), Config.FLAGS),
                    new HashMap<String, String>());
            Host host = new Host(app, config);
            // The install starts here, before the hooks below are in place, and runs on a
            // background thread while init continues.
            Installer.init(host, listener);
            ModuleClassLoader.init(host);
            hookInstrumentation();
            hookPackageManager(app);
            success = true;
        } catch (Throwable ex) {
            // A failure, even in a hook after the install has started, is only logged and leaves
            // success false.
            LogUtil.e("init plugin runtime", ex);
        }
        listener.onHostInitialised(success);
    }

    private static void hookInstrumentation() throws Exception {
        ActivityThread thread = ActivityThread.currentActivityThread();
        Instrumentation base = thread.getInstrumentation();
        // Skipping an existing proxy keeps a second init from wrapping the proxy inside another
        // one.
        if (!(base instanceof InstrumentationProxy)) {
            Reflector.on(ActivityThread.class).field("mInstrumentation").set(thread, new InstrumentationProxy(base));
        }
    }

    private static void hookPackageManager(Application app) throws Exception {
        Object proxy = ActivityThread.getPackageManager();
        if (!Proxy.isProxyClass(proxy.getClass()) || !(Proxy.getInvocationHandler(proxy) instanceof PackageHookHandler)) {
            proxy = Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
                    new Class<?>[]{IPackageManager.class}, new PackageHookHandler(proxy));
        }
        // The process-wide cached binder and the mPM field of the context's existing manager both
        // get the proxy, so calls made through the PackageManager that already exists also go
        // through the hook.
        Reflector.on(ActivityThread.class).field("sPackageManager").set(null, proxy);
        PackageManager pm = app.getPackageManager();
        if (pm instanceof ApplicationPackageManager) {
            Reflector.on(ApplicationPackageManager.class).field("mPM").set(pm, proxy);
        }
    }
}
