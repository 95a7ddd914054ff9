package org.mgbox.core.ctx;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.mgbox.core.install.Config;

/**
 * A loaded module file: its manifest, its resources and the class loader of its code.
 */
public class Module extends Plugin {

    private final Resources resources;
    private final ClassLoader classLoader;
    /** Set while this module's loader runs on the thread; see loadClass. */
    private final ThreadLocal<Boolean> loading = new ThreadLocal<>();

    public Module(Context hostContext, Config config, Resources resources, ClassLoader classLoader) {
        super(new ModuleContext(hostContext, resources, classLoader), config);
        this.resources = resources;
        this.classLoader = classLoader;
    }

    /**
     * Loads a class through the module's loader. The loader asks the host loader first, and the
     * host loader's lookup may come back to the modules; a call that re-enters this module on the
     * same thread therefore fails at once instead of recursing.
     */
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        if (loading.get() != null) {
            throw new ClassNotFoundException(name);
        }
        loading.set(Boolean.TRUE);
        try {
            return classLoader.loadClass(name);
        } finally {
            loading.remove();
        }
    }

    /**
     * Wraps base (an activity's or service's own context) so that it answers with the module's
     * resources, assets and class loader.
     */
    public Context createContext(Context base) {
        return new ModuleContext(base, resources, classLoader);
    }

    private static final class ModuleContext extends ContextWrapper {
        private final Resources resources;
        private final ClassLoader classLoader;

        ModuleContext(Context base, Resources resources, ClassLoader classLoader) {
            super(base);
            this.resources = resources;
            this.classLoader = classLoader;
        }

        @Override
        public Resources getResources() {
            return resources;
        }

        @Override
        public AssetManager getAssets() {
            return resources.getAssets();
        }

        @Override
        public ClassLoader getClassLoader() {
            return classLoader;
        }
    }
}
