/*
 * Reads the optional local_testing_dir value from the application's manifest meta-data, and also
 * holds a context for callers that need one.
 */
package app.oblanex.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

public final class LocalTestingDirReader {

    public final Context context;

    public LocalTestingDirReader(Context context) {
        this.context = context;
    }

    @Nullable
    public static String getLocalTestingDir(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData;
            // An app with no meta-data bundle gets null here. A missing key or an unknown package
            // name also produces null.
            if (metaData == null) {
                return null;
            }
            return metaData.getString("local_testing_dir");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public final Context getContext() {
        return context;
    }
}
