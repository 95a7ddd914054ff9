package app.core.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

/**
 * Checks that the Play Store is installed and genuine, and that a binder call comes from it. A
 * genuine Play Store is one installed with the system image: updates of a system app must carry
 * the signing key of the image's copy.
 */
public final class CallerVerifier {

    public static final String PLAY_STORE_PACKAGE = "com.android.vending";

    /** True when a genuine Play Store is present, so the app may bind its services. */
    public static boolean verify(Context context) {
        return isSignatureValid(context);
    }

    /** True when the current binder call comes from the Play Store's uid. */
    public static boolean isPlayPackage(Context context) {
        String[] packages = context.getPackageManager().getPackagesForUid(Binder.getCallingUid());
        if (packages == null) {
            return false;
        }
        for (String packageName : packages) {
            if (PLAY_STORE_PACKAGE.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /** True when the Play Store is a signed system app. */
    public static boolean isSignatureValid(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE,
                    PackageManager.GET_SIGNATURES);
            return info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    && info.signatures != null && info.signatures.length > 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
