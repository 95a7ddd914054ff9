package org.mgbox.core.ctx;

import android.content.Context;

import org.mgbox.core.install.Config;
import org.mgbox.core.install.Installer;

/**
 * A program the runtime knows: the host application or one of the loaded modules.
 */
public abstract class Plugin {

    private final Context context;
    private final Config config;

    protected Plugin(Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    /**
     * The plugin an object or class belongs to: the loaded module whose class loader defined the
     * class, or else the host.
     */
    public static Plugin getPlugin(Object obj) {
        Class<?> type = obj instanceof Class ? (Class<?>) obj : obj.getClass();
        ClassLoader loader = type.getClassLoader();
        for (Module module : Installer.getLoadedModules().values()) {
            if (module.getContext().getClassLoader() == loader) {
                return module;
            }
        }
        return Installer.getHost();
    }

    /**
     * A context with the plugin's resources and class loader.
     */
    public Context getContext() {
        return context;
    }

    public Config getConfig() {
        return config;
    }
}
