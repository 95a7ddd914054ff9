package org.mgbox.core.app;

import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;

import org.mgbox.core.ctx.Module;
import org.mgbox.core.install.Config;
import org.mgbox.core.install.Installer;
import org.xutils.x;

/**
 * Sends the start of a module activity, which the system does not know, to the template activity
 * the host declares; the module activity travels in the extra {@link #TARGET_INFO_KEY}.
 */
public final class IntentHelper {

    /** Extra holding [module package, activity class]. */
    public static final String TARGET_INFO_KEY = "$MGB_TARGET_INFO_KEY";
    /** The template activity declared in the host manifest. */
    public static final String TEMPLATE_ACTIVITY = "org.mgbox.tpl.TemplateActivity";

    private static volatile Class<?> targetActivityClass;

    private IntentHelper() {
    }

    /**
     * When the intent names (by class, or by action) an activity that a loaded module declares,
     * rewrites it in place to the template activity, remembers the module class for
     * {@link #getTargetActivityClass()} and returns it. Returns null and leaves the intent alone
     * otherwise.
     */
    public static Class<?> redirect2FakeActivity(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        for (Module module : Installer.getLoadedModules().values()) {
            Config config = module.getConfig();
            String className = component != null ? component.getClassName() : config.findClassNameByAction(intent.getAction());
            if (className != null && config.findActivityInfoByClassName(className) != null) {
                Class<?> clazz = module.loadClass(className);
                ArrayList<String> target = new ArrayList<>(2);
                target.add(config.getPackageName());
                target.add(className);
                intent.putStringArrayListExtra(TARGET_INFO_KEY, target);
                intent.setClassName(x.app(), TEMPLATE_ACTIVITY);
                targetActivityClass = clazz;
                return clazz;
            }
        }
        return null;
    }

    /**
     * The module activity class of the latest redirect: the class the template name stands for
     * when the template activity is created.
     */
    public static Class<?> getTargetActivityClass() {
        return targetActivityClass;
    }
}
