package app.oblanex.service;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The running app's version code, which names the app-version level of the pack storage.
 */
public final class AppVersionSource {
    public final Context context;

    public AppVersionSource(Context context) {
        this.context = context;
    }

    /** 0 when the package cannot be read. */
    public final int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
