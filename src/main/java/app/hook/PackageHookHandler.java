/*
 * Intercepts method calls on a dynamic proxy whose target answers package lookups, so that
 * components of loaded modules can be resolved. Six method names are handled. For activities and
 * services the arguments are rewritten to a host-side component, the target is queried, and the
 * result is patched with the module's declared info. Application and package info gain every
 * module's metadata, and provider lookups fall back to the module configurations when the target
 * finds nothing. Every other name, and any handled case that does not apply or that throws, ends
 * with a plain call on target using the current args.
 */
package app.hook;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.mgbox.core.app.IntentHelper;
import org.mgbox.core.app.ServicesProxy;
import org.mgbox.core.ctx.Module;
import org.mgbox.core.ctx.Plugin;
import org.mgbox.core.install.Config;
import org.mgbox.core.install.Installer;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class PackageHookHandler implements InvocationHandler {

    /**
     * The object every intercepted method is finally invoked on, both inside the handled cases and
     * in the pass-through at the end.
     */
    public Object target;

    public PackageHookHandler(Object target) {
        this.target = target;
    }

    /**
     * Returns the provider info of the first loaded module whose configuration declares the
     * authority, or null when none does, including when no modules are loaded. When
     * renameHostPrefix is set and the authority starts with the host package name, that name is
     * replaced by each module's package name before the lookup. For example, a host "h.app" with
     * authority "h.app.files" is looked up as "m.pkg.files" in module "m.pkg".
     */
    public static ProviderInfo findProviderInfo(String authority, boolean renameHostPrefix) {
        renameHostPrefix = renameHostPrefix && authority.startsWith(x.app().getPackageName());
        ProviderInfo result = null;
        for (Module module : Installer.getLoadedModules().values()) {
            String moduleAuthority = authority;
            if (renameHostPrefix) {
                moduleAuthority = authority.replace(x.app().getPackageName(), module.getConfig().getPackageName());
            }
            result = module.getConfig().findProviderInfoByAuthority(moduleAuthority);
            if (result != null) break;
        }
        return result;
    }

    /**
     * Makes a result that was resolved for a placeholder activity describe the real class instead.
     * The name and targetActivity are both set to cls. Launch-related attributes are copied from
     * the activity info declared in cls's plugin configuration. When no declaration is found, only
     * the names change.
     */
    public static void applyFakeActivityInfo(Class<?> cls, ActivityInfo activityInfo) {
        activityInfo.name = activityInfo.targetActivity = cls.getName();
        ActivityInfo targetActivityInfo = Plugin.getPlugin(cls).getConfig().findActivityInfoByClassName(activityInfo.name);
        if (targetActivityInfo != null) {
            activityInfo.flags = targetActivityInfo.flags;
            activityInfo.launchMode = targetActivityInfo.launchMode;
            activityInfo.configChanges = targetActivityInfo.configChanges;
            activityInfo.taskAffinity = targetActivityInfo.taskAffinity;
            activityInfo.uiOptions = targetActivityInfo.uiOptions;
            activityInfo.softInputMode = targetActivityInfo.softInputMode;
            activityInfo.screenOrientation = targetActivityInfo.screenOrientation;
            // colorMode exists only from API 26, so it is copied only on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8 add colorMode
                activityInfo.colorMode = targetActivityInfo.colorMode;
            }
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        try {
            switch (name) {
                case "getActivityInfo":
                    // Builds an intent from the component so that redirect2FakeActivity can apply
                    // its usual mapping. A non-null return is the real target class, and the
                    // intent's component has then been replaced by the component the target is
                    // able to resolve.
                    ComponentName componentName = (ComponentName) args[0];
                    Intent intent = new Intent();
                    intent.setPackage(componentName.getPackageName());
                    intent.setComponent(componentName);
                    Class<?> targetClass = IntentHelper.redirect2FakeActivity(intent);
                    if (targetClass != null) {
                        args[0] = intent.getComponent();
                        ActivityInfo resultInfo = (ActivityInfo) method.invoke(target, args);
                        if (resultInfo != null) {
                            applyFakeActivityInfo(targetClass, resultInfo);
                        }
                        return resultInfo;
                    }
                    break;
                case "resolveIntent":
                    // The caller's own intent is rewritten in place before the target resolves it.
                    targetClass = IntentHelper.redirect2FakeActivity((Intent) args[0]);
                    if (targetClass != null) {
                        ResolveInfo resultInfo = (ResolveInfo) method.invoke(target, args);
                        if (resultInfo != null && resultInfo.activityInfo != null) {
                            applyFakeActivityInfo(targetClass, resultInfo.activityInfo);
                        }
                        return resultInfo;
                    }
                    break;
                case "getApplicationInfo":
                    // Module metadata is added with putAll, so a module key with the same name as
                    // an existing key replaces the existing value.
                    ApplicationInfo applicationInfo = (ApplicationInfo) method.invoke(target, args);
                    if (applicationInfo != null) {
                        if (applicationInfo.metaData == null) {
                            applicationInfo.metaData = new Bundle();
                        }
                        applicationInfo.metaData.putAll(Config.getAllModulesMetaData());
                    }
                    return applicationInfo;
                case "getPackageInfo":
                    PackageInfo packageInfo = (PackageInfo) method.invoke(target, args);
                    if (packageInfo != null && packageInfo.applicationInfo != null) {
                        if (packageInfo.applicationInfo.metaData == null) {
                            packageInfo.applicationInfo.metaData = new Bundle();
                        }
                        packageInfo.applicationInfo.metaData.putAll(Config.getAllModulesMetaData());
                    }
                    return packageInfo;
                case "resolveService":
                    // A non-null result means a module service handles this intent. Resolution
                    // then runs for the host's ServicesProxy component, and the resolved service
                    // info is swapped for the module's declaration, which is given the host's
                    // application info.
                    Service service = ServicesProxy.findModuleService((Intent) args[0]);
                    if (service != null) {
                        args[0] = new Intent(x.app(), ServicesProxy.class);
                        ResolveInfo resolveInfo = (ResolveInfo) method.invoke(target, args);
                        if (resolveInfo != null) {
                            ServiceInfo targetServiceInfo = Plugin.getPlugin(service).getConfig().findServiceInfoByClassName(service.getClass().getName());
                            if (targetServiceInfo != null) {
                                resolveInfo.serviceInfo = targetServiceInfo;
                                resolveInfo.serviceInfo.applicationInfo = x.app().getApplicationInfo();
                            }
                        }
                        return resolveInfo;
                    }
                    break;
                case "resolveContentProvider":
                    ProviderInfo providerInfo = (ProviderInfo) method.invoke(target, args);
                    // Module providers are consulted only when the target finds nothing. Modules
                    // are searched first with the exact authority and then with the host-prefix
                    // rename. waitForInit runs first so that the set of loaded modules is read
                    // after installation has initialised.
                    if (providerInfo == null) {
                        String authority = String.valueOf(args[0]);
                        Installer.waitForInit();
                        providerInfo = findProviderInfo(authority, false);
                        if (providerInfo == null) {
                            providerInfo = findProviderInfo(authority, true);
                        }
                        if (providerInfo != null) {
                            providerInfo.applicationInfo = x.app().getApplicationInfo();
                        }
                    }
                    return providerInfo;
            }

        } catch (Throwable ex) {
            // A throw from any handled case, including from the target call made inside it, is
            // logged here. The method is then invoked again below with args, which may already
            // hold a rewritten intent or component.
            LogUtil.e(name + ":" + ex.getMessage(), ex);
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException ex) {
            // The caller gets the target's own exception (RemoteException, NameNotFound...).
            throw ex.getTargetException();
        }
    }
}
