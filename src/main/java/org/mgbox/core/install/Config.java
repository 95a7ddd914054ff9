package org.mgbox.core.install;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import java.util.Map;

import org.mgbox.core.ctx.Module;

/**
 * The manifest of a plugin: its package, components, meta-data, and the actions its components
 * declare (action to component class).
 */
public class Config {

    /** What is read from a manifest. */
    public static final int FLAGS = PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
            | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA;

    private final PackageInfo info;
    private final Map<String, String> actions;

    public Config(PackageInfo info, Map<String, String> actions) {
        this.info = info;
        this.actions = actions;
    }

    /**
     * The meta-data of every loaded module in one Bundle; a later module overwrites a key an
     * earlier one set.
     */
    public static Bundle getAllModulesMetaData() {
        Bundle result = new Bundle();
        for (Module module : Installer.getLoadedModules().values()) {
            Bundle metaData = module.getConfig().info.applicationInfo.metaData;
            if (metaData != null) {
                result.putAll(metaData);
            }
        }
        return result;
    }

    public String getPackageName() {
        return info.packageName;
    }

    public ActivityInfo findActivityInfoByClassName(String className) {
        if (info.activities != null) {
            for (ActivityInfo activity : info.activities) {
                if (activity.name.equals(className)) {
                    return activity;
                }
            }
        }
        return null;
    }

    public ServiceInfo findServiceInfoByClassName(String className) {
        if (info.services != null) {
            for (ServiceInfo service : info.services) {
                if (service.name.equals(className)) {
                    return service;
                }
            }
        }
        return null;
    }

    /**
     * A provider whose authorities (separated by ';') include authority.
     */
    public ProviderInfo findProviderInfoByAuthority(String authority) {
        if (info.providers != null) {
            for (ProviderInfo provider : info.providers) {
                if (provider.authority != null) {
                    for (String name : provider.authority.split(";")) {
                        if (name.equals(authority)) {
                            return provider;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The component class that declares the action, or null.
     */
    public String findClassNameByAction(String action) {
        return action == null ? null : actions.get(action);
    }
}
