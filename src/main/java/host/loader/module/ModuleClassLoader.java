/*
 * Provides a class loader that is spliced into the host's loader chain so lookups made through the
 * host can fall through to it. The constructor, reached once through init, uses reflection on
 * ClassLoader's parent field to place this loader between the host loader and that loader's former
 * parent. loadClass tries, in order: host hot-fix classes, the former parent chain, the host
 * loader itself, a target activity class for template names, and then modules via loadFromModules.
 * It throws ClassNotFoundException when every step finds nothing.
 */
package host.loader.module;

import android.os.Build;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.mgbox.core.app.IntentHelper;
import org.mgbox.core.ctx.Host;
import org.mgbox.core.ctx.Module;
import org.mgbox.core.install.Installer;
import org.mgbox.core.util.PluginReflectUtil;
import org.mgbox.core.util.ReflectField;
import org.mgbox.core.util.Reflector;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public final class ModuleClassLoader extends ClassLoader {

    /**
     * The host loader and its original parent, captured in the constructor and static so other
     * callers can reach them.
     */
    public static ClassLoader hostClassLoader;
    public static ClassLoader parentLoader;
    public static ModuleClassLoader sInstance;
    public Host host;

    public ModuleClassLoader(Host host) {
        this.host = host;
        hostClassLoader = host.getClassLoader();
        try {
            ReflectField parentField = Reflector.on(ClassLoader.class).field("parent");
            parentLoader = hostClassLoader.getParent();
            // This loader takes the old parent before becoming the host loader's parent, so its
            // own super.loadClass goes to the old parent rather than back to the host loader.
            parentField.set(this, parentLoader);
            parentField.set(hostClassLoader, this);
        } catch (Throwable ex) {
            // A failure is only logged, and the object is still constructed.
            LogUtil.e("init app class loader", ex);
        }
    }

    public static ClassLoader getHostClassLoader() {
        return hostClassLoader;
    }

    public static ClassLoader getParentLoader() {
        return parentLoader;
    }

    public static ModuleClassLoader getInstance() {
        return sInstance;
    }

    /**
     * Only the first call builds and splices the loader, and later calls with another host are
     * ignored.
     */
    public static synchronized void init(Host host) {
        if (sInstance == null) {
            sInstance = new ModuleClassLoader(host);
        }
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        return loadClass(name, false);
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // 从模块补丁加载
        {
            Class<?> clazz = host.findHotFixClass(name);
            if (clazz != null) {
                return clazz;
            }
        }
        // 从父类加载,主程序和通用库的class
        {
            Class<?> clazz = null;
            try {
                // Delegates to the host loader's former parent with resolve fixed to false. Any
                // error falls through to the next step.
                clazz = super.loadClass(name, false);
            } catch (Throwable ignored) {
                // try loading another loader, so it's not an error
            }
            if (clazz != null) {
                return clazz;
            }
        }

        {
            // 从真主程序加载的cl, mgbox jar包里面的.
            Class<?> clazz = PluginReflectUtil.findClass(hostClassLoader, name);
            if (clazz != null) {
                return clazz;
            }
        }
        {
            // 模板组件类由IntentHelper提供
            if (name.startsWith("org.mgbox.tpl.")) {
                // Blocks until the installer has initialised. A null result lets the lookup
                // continue into the modules.
                Installer.waitForInit();
                Class<?> clazz = IntentHelper.getTargetActivityClass();
                if (clazz != null) {
                    return clazz;
                }
            }
            // 从runtime、loaded和installed module加载
            Class<?> clazz = null;
            try {
                // Errors are swallowed so that a lookup failure ends in the ClassNotFoundException
                // below.
                clazz = loadFromModules(name, null);
            } catch (Throwable ignored) {
            }
            if (clazz != null) {
                return clazz;
            }
        }
        // 搜索全部了.没结果
        throw new ClassNotFoundException(name);
    }

    /**
     * find class from runtime, loaded and installed modules
     */
    public static Class<?> loadFromModules(String name, Module exclude) {
        // Holds package names already tried so the installed-module pass skips them. The package
        // of exclude is added first so it is never loaded there.
        Set<String> tried = new HashSet<>();
        Class<?> clazz = null;
        if (exclude != null) {
            tried.add(exclude.getConfig().getPackageName());
        }
        Module runtime = Installer.getRuntimeModule();
        if (null != runtime && runtime != exclude) {
            try {
                // The package is recorded before loadClass, so it counts as tried even if loading
                // throws.
                tried.add(runtime.getConfig().getPackageName());
                clazz = runtime.loadClass(name);
            } catch (Throwable ignored) {
            }
        }
        if (clazz == null) {
            Map<String, Module> modules = Installer.getLoadedModules();
            if (!modules.isEmpty()) {
                for (Module module : modules.values()) {
                    // The runtime module was already searched above, and exclude is never
                    // searched.
                    if (module == runtime || module == exclude) {
                        continue;
                    }
                    try {
                        tried.add(module.getConfig().getPackageName());
                        // Stops at the first loaded module that returns a class.
                        clazz = module.loadClass(name);
                        if (clazz != null) {
                            break;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        // 从未加载过的已安装的模块中加载.
        if (clazz == null) {
            // Names under "android." are searched only in the runtime and loaded modules, never in
            // installed but unloaded ones.
            if (!name.startsWith("android.")) {
                // Android P以下不从模块加载androidx的类
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && name.startsWith("androidx.")) {
                    return clazz;
                }
                Set<String> modules = Installer.getInstalledModules();
                if (modules.isEmpty()) {
                    return clazz;
                }
                for (String module : modules) {
                    if (tried.contains(module)) {
                        continue;
                    }
                    try {
                        // Each untried installed package is loaded synchronously through
                        // Installer.LoadTask and asked for the class. A package that fails to load
                        // or lacks the class is skipped.
                        clazz = x.task().startSync(
                                new Installer.LoadTask(module, null)
                        ).loadClass(name);
                        if (clazz != null) {
                            break;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        // Null when no module supplied the class.
        return clazz;
    }
}
