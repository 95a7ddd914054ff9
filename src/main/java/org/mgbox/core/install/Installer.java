/*
 * Installs and loads module files. init records the host and listener, clears both maps, installs
 * a fresh latch and runs installAll on an xUtils background thread. installAll registers each
 * accepted ".apk" in installedModules and then loads it, posting errors and finally a snapshot of
 * the loaded modules to the main thread. load is synchronized and returns the cached Module for a
 * package, so a module is built once whether it comes from the start-up scan or from LoadTask.
 * waitForInit lets other threads block until the scan is done.
 */
package org.mgbox.core.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import dalvik.system.DexClassLoader;
import host.loader.manifest.ManifestActionParser;

import org.mgbox.core.PluginRuntimeListener;
import org.mgbox.core.ctx.Host;
import org.mgbox.core.ctx.Module;
import org.mgbox.core.ctx.Plugin;
import org.xutils.common.Callback;
import org.xutils.common.task.AbsTask;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * Finds the module files in the app's private "modules" folder, checks each with the listener,
 * loads them, and keeps the loaded modules.
 */
public final class Installer {

    /** Folder name under Context.getDir. */
    public static final String MODULES_DIR = "modules";

    /**
     * Set by init; the other methods here read these, so init has to run first.
     */
    private static Host host;
    private static PluginRuntimeListener listener;
    /**
     * Package name to file, only for files the listener accepted and whose package info could be
     * read.
     */
    private static final Map<String, File> installedModules = new ConcurrentHashMap<>();
    private static final Map<String, Module> loadedModules = new ConcurrentHashMap<>();
    /**
     * Volatile so that waitForInit on another thread sees the latch that the latest init
     * installed.
     */
    private static volatile CountDownLatch initLatch = new CountDownLatch(1);

    private Installer() {
    }

    /**
     * Starts the install on a background thread. The listener is told on the main thread: once for
     * each module that fails (fatal when it is the runtime module), then with the loaded ones.
     */
    public static void init(Host runtimeHost, PluginRuntimeListener runtimeListener) {
        host = runtimeHost;
        listener = runtimeListener;
        installedModules.clear();
        loadedModules.clear();
        // The runnable counts down this local latch, so it releases its own waiters even if a
        // later init has already replaced initLatch.
        final CountDownLatch latch = new CountDownLatch(1);
        initLatch = latch;
        x.task().run(new Runnable() {
            @Override
            public void run() {
                // The finally block opens the latch even when installAll throws, for example from
                // getRuntimePkg.
                try {
                    installAll();
                } finally {
                    latch.countDown();
                }
            }
        });
    }

    private static void installAll() {
        String runtimePkg = listener.getRuntimePkg();
        // getDir creates the folder if it is missing; listFiles returns null when the folder
        // cannot be listed.
        File[] files = host.getContext().getDir(MODULES_DIR, Context.MODE_PRIVATE).listFiles();
        if (files != null) {
            for (File file : files) {
                // For example, "a.apk.tmp" is skipped.
                if (!file.getName().endsWith(".apk")) {
                    continue;
                }
                // pkg stays null when verification or reading fails, so those failures are never
                // reported as fatal, even for the runtime module's file.
                String pkg = null;
                try {
                    if (!listener.verifyPluginFile(file)) {
                        throw new SecurityException("module file refused: " + file);
                    }
                    // Flags 0 are enough for the package name; load reads the full manifest.
                    pkg = readPackageInfo(file, 0).packageName;
                    // This must come before load, which finds the file here. A file that later
                    // fails to load still counts as installed. With two files of the same package,
                    // the later file replaces the entry, but load returns the module already built
                    // from the first.
                    installedModules.put(pkg, file);
                    load(pkg);
                } catch (Throwable ex) {
                    reportError(ex, pkg != null && pkg.equals(runtimePkg));
                }
            }
        }
        // The copy fixes what the listener receives, so later loads through LoadTask do not change
        // it.
        final Map<String, Plugin> plugins = new HashMap<String, Plugin>(loadedModules);
        final PluginRuntimeListener target = listener;
        // Each error of the loop was posted before this, so on the main looper the errors reach
        // the listener before onPluginsLoaded.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                target.onPluginsLoaded(plugins);
            }
        });
    }

    private static void reportError(final Throwable ex, final boolean isFatal) {
        LogUtil.e("module install", ex);
        final PluginRuntimeListener target = listener;
        x.task().post(new Runnable() {
            @Override
            public void run() {
                target.onPluginsLoadError(ex, isFatal);
            }
        });
    }

    private static PackageInfo readPackageInfo(File file, int flags) throws IOException {
        // getPackageArchiveInfo gives null for a file it cannot parse, which is turned into an
        // IOException here.
        PackageInfo info = host.getContext().getPackageManager().getPackageArchiveInfo(file.getPath(), flags);
        if (info == null) {
            throw new IOException("not a module file: " + file);
        }
        return info;
    }

    /**
     * Loads an installed module once: its manifest (components and actions), its resources and
     * its code.
     */
    static synchronized Module load(String pkg) throws Exception {
        Module module = loadedModules.get(pkg);
        if (module != null) {
            return module;
        }
        File file = installedModules.get(pkg);
        if (file == null) {
            throw new IOException("module not installed: " + pkg);
        }
        PackageInfo info = readPackageInfo(file, Config.FLAGS);
        // The archive info is pointed at the module file so that its application info names that
        // file as the code and resource source.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = file.getPath();
        AssetManager assets = new AssetManager();
        // The cookie identifies the module path inside this AssetManager, which is needed to open
        // that file's compiled manifest.
        int cookie = assets.addAssetPath(file.getPath());
        XmlResourceParser parser = assets.openXmlResourceParser(cookie, "AndroidManifest.xml");
        Map<String, String> actions;
        try {
            actions = ManifestActionParser.parseActions(pkg, parser);
        } finally {
            parser.close();
        }
        Context context = host.getContext();
        Resources hostRes = context.getResources();
        // Sharing the host's display metrics and configuration makes module resources resolve for
        // the same screen and locale.
        Resources resources = new Resources(assets, hostRes.getDisplayMetrics(), hostRes.getConfiguration());
        module = new Module(context, new Config(info, actions), resources, createClassLoader(file));
        // The entry is stored only after every step succeeded, so a failed load leaves no entry
        // and can be tried again.
        loadedModules.put(pkg, module);
        return module;
    }

    /**
     * ART runs the module's dex code; a Java VM (as under Robolectric) runs the class files the
     * module holds instead. Either loader asks the host loader first.
     */
    private static ClassLoader createClassLoader(File file) throws IOException {
        ClassLoader parent = host.getClassLoader();
        // On Android, java.vm.name starts with "Dalvik" on both Dalvik and ART.
        if (System.getProperty("java.vm.name", "").startsWith("Dalvik")) {
            // The optimized dex output goes to a separate private folder, "modules_dex".
            File dexDir = host.getContext().getDir(MODULES_DIR + "_dex", Context.MODE_PRIVATE);
            return new DexClassLoader(file.getPath(), dexDir.getPath(), null, parent);
        }
        return new URLClassLoader(new URL[]{file.toURI().toURL()}, parent);
    }

    /**
     * Blocks until the modules found at start-up are loaded (or failed).
     */
    public static void waitForInit() {
        try {
            initLatch.await();
        } catch (InterruptedException ex) {
            // The interrupt flag is restored, and the method returns before the modules have
            // finished loading.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The loaded module the listener names as the runtime one, or null.
     */
    public static Module getRuntimeModule() {
        // listener is null before init, which gives null here.
        String pkg = listener != null ? listener.getRuntimePkg() : null;
        return pkg != null ? loadedModules.get(pkg) : null;
    }

    /**
     * A read-only live view, so it grows while modules load.
     */
    public static Map<String, Module> getLoadedModules() {
        return Collections.unmodifiableMap(loadedModules);
    }

    /**
     * Packages of the verified module files, loaded or not.
     */
    public static Set<String> getInstalledModules() {
        return Collections.unmodifiableSet(installedModules.keySet());
    }

    public static Host getHost() {
        return host;
    }

    /**
     * Loads an installed module (see load).
     */
    public static class LoadTask extends AbsTask<Module> {
        private final String packageName;

        public LoadTask(String packageName, Callback.Cancelable cancelHandler) {
            super(cancelHandler);
            this.packageName = packageName;
        }

        @Override
        protected Module doBackground() throws Throwable {
            return load(packageName);
        }

        @Override
        protected void onSuccess(Module result) {
        }

        @Override
        protected void onError(Throwable ex, boolean isCallbackError) {
            LogUtil.e("load module " + packageName, ex);
        }
    }
}
