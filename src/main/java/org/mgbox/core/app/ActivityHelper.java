package org.mgbox.core.app;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ContextThemeWrapper;

import org.mgbox.core.ctx.Module;
import org.mgbox.core.util.Reflector;
import org.xutils.common.util.LogUtil;

/**
 * Prepares an activity before its onCreate runs.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * Gives a module activity the module's resources and class loader, and the theme the module
     * declares for it (or for its application), if any.
     */
    public static void initModuleActivity(Activity activity, Module module) {
        try {
            Reflector.on(ContextWrapper.class).field("mBase").set(activity, module.createContext(activity.getBaseContext()));
            Reflector.on(ContextThemeWrapper.class).field("mResources").set(activity, module.getContext().getResources());
            ActivityInfo info = module.getConfig().findActivityInfoByClassName(activity.getClass().getName());
            int theme = info != null ? info.getThemeResource() : 0;
            if (theme != 0) {
                // A theme built from the host's resources would not hold the module's styles.
                Reflector.on(ContextThemeWrapper.class).field("mTheme").set(activity, null);
                activity.setTheme(theme);
            }
        } catch (Throwable ex) {
            LogUtil.e("init module activity", ex);
        }
        setExtrasClassLoader(activity);
    }

    /**
     * A host activity keeps its own resources and theme; only its extras are read with its class
     * loader, whose parent reaches the modules, so Parcelables a module put in can be read.
     */
    public static void initHostActivity(Activity activity) {
        setExtrasClassLoader(activity);
    }

    private static void setExtrasClassLoader(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            intent.setExtrasClassLoader(activity.getClassLoader());
        }
    }
}
