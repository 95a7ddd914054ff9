package org.mgbox.core;

import java.io.File;
import java.util.Map;

import org.mgbox.core.ctx.Plugin;

/**
 * What the application tells the runtime, and what the runtime tells the application.
 */
public interface PluginRuntimeListener {

    /**
     * Called on the calling thread of init once the hooks are in place; false when one failed.
     */
    void onHostInitialised(boolean success);

    /**
     * Called on the main thread with the loaded modules by package name (empty when none).
     */
    void onPluginsLoaded(Map<String, Plugin> plugins);

    /**
     * Called on the main thread for a module that could not be installed; fatal when it is the
     * runtime module.
     */
    void onPluginsLoadError(Throwable cause, boolean isFatal);

    /**
     * Whether a module file found may be loaded.
     */
    boolean verifyPluginFile(File apkFile);

    /**
     * Package of the module the runtime needs (see Installer.getRuntimeModule); empty for none.
     */
    String getRuntimePkg();

    /**
     * The host's entry class, or null.
     */
    Class<?> getHostPluginEntry();

    /**
     * Turns on xUtils' debug logging.
     */
    boolean isDebug();
}
