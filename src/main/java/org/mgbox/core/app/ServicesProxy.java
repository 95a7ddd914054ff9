package org.mgbox.core.app;

import android.app.ActivityThread;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

import org.mgbox.core.ctx.Module;
import org.mgbox.core.install.Installer;
import org.xutils.x;

/**
 * The host service declared in the manifest in place of module services, so that the system
 * resolves a module service to a real record (see PackageHookHandler's resolveService).
 */
public class ServicesProxy extends Service {

    private static final Map<String, Service> services = new HashMap<>();

    /**
     * The module service the intent names, created (with the module's context) on first use, or
     * null when no loaded module declares it.
     */
    public static synchronized Service findModuleService(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        for (Module module : Installer.getLoadedModules().values()) {
            String className = component != null ? component.getClassName()
                    : module.getConfig().findClassNameByAction(intent.getAction());
            if (className == null || module.getConfig().findServiceInfoByClassName(className) == null) {
                continue;
            }
            Service service = services.get(className);
            if (service == null) {
                service = (Service) module.loadClass(className).newInstance();
                service.attach(module.getContext(), ActivityThread.currentActivityThread(), className,
                        null, x.app(), null);
                service.onCreate();
                services.put(className, service);
            }
            return service;
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
