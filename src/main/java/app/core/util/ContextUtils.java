package app.core.util;

import android.content.Context;

/**
 * Context helpers shared by the asset-pack code.
 */
public final class ContextUtils {

    /** The application context, or the context itself when it has none. */
    public static Context getApplicationContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
