package app.core.support;

import android.content.ComponentName;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks used while building the component graph, and the run-time enabling of components.
 */
public final class ComponentUtil {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** Throws IllegalStateException naming the builder input that was never set. */
    public static <T> void checkBuilderRequirement(T value, Class<T> type) {
        if (value == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }

    /**
     * Enables the component unless the manifest already enables it. flags picks the component
     * lists to read, e.g. GET_SERVICES.
     */
    public static void setComponentEnabledState(PackageManager packageManager, ComponentName component, int flags) {
        try {
            PackageInfo info = packageManager.getPackageInfo(component.getPackageName(),
                    flags | PackageManager.MATCH_DISABLED_COMPONENTS);
            ComponentInfo[][] lists = {info.services, info.activities, info.receivers, info.providers};
            for (ComponentInfo[] list : lists) {
                if (list == null) {
                    continue;
                }
                for (ComponentInfo item : list) {
                    if (component.getClassName().equals(item.name) && item.enabled
                            && packageManager.getComponentEnabledSetting(component)
                                    != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                        return;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Unknown package: try to enable anyway.
        }
        packageManager.setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
