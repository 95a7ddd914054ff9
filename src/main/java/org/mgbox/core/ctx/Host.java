package org.mgbox.core.ctx;

import android.app.Application;

import org.mgbox.core.install.Config;

/**
 * The host application as a plugin: its own context, class loader and manifest.
 */
public class Host extends Plugin {

    public Host(Application app, Config config) {
        super(app, config);
    }

    public ClassLoader getClassLoader() {
        return getContext().getClassLoader();
    }

    /**
     * A class that replaces the host's own copy. The runtime installs no such patch, so there is
     * none to find.
     */
    public Class<?> findHotFixClass(String name) {
        return null;
    }
}
