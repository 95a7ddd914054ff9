/*
 * Maps a platform name, matched case-insensitively, either to the external emulator app it needs
 * or to a player activity inside this app. isEmulatorAvailable and getLaunchIntent both use
 * isInstalled on the same package names. Because of that, when two packages serve one platform,
 * the package the launch intent prefers is one the availability check also accepts. Platforms
 * without an external emulator count as available and resolve to an in-app activity. When an
 * emulator is missing, openDownloadPage picks a link for the platform and posts a dialog to the UI
 * thread; its OK button opens that link.
 */
package app.common;

import billing.google.BillingHelper;

import com.veldemex.gamebox.R;
import com.veldemex.gamebox.mgb3.CommonUtils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

public class EmulatorApps {

    /**
     * Any name not listed here returns true, since those platforms play inside this app. A null
     * platform ends there too, because equalsIgnoreCase(null) is false. Where two packages serve a
     * platform, either one being installed is enough; for example, NDS is available with only the
     * second package present.
     */
    public static boolean isEmulatorAvailable(Context context, String platform) {
        if ("NDS".equalsIgnoreCase(platform)) {
            return isInstalled(context, "com.dsemu.drastic") || isInstalled(context, "com.NewDsemu.FreeDraStic");
        } else if ("PSP".equalsIgnoreCase(platform)) {
            return isInstalled(context, "org.ppsspp.ppsspp") ||
                    isInstalled(context, "org.ppsspp.ppssppgold");
        } else if ("DC".equalsIgnoreCase(platform)) {
            return isInstalled(context, "io.recompiled.redream");
        } else if ("Wii".equalsIgnoreCase(platform) || "GameCube".equalsIgnoreCase(platform)) {
            return isInstalled(context, "org.dolphinemu.dolphinemu");
        } else if ("PS".equalsIgnoreCase(platform)) {
            // The PS branch has a side effect. When this file under MegaGameBox/PS on external
            // storage is absent, it is filled from the bundled asset before the install check, so
            // it is written even if the emulator turns out to be missing. For a single-file asset,
            // ensureFile creates any missing parent folders on the way.
            String path = Environment.getExternalStorageDirectory() + File.separator + "MegaGameBox" + File.separator + "PS" + File.separator + "SCPH1001.bin";
            File file = new File(path);
            if (!file.exists()) {
                FileUtils.copyAssets(context, "libgameo.so", file.getAbsolutePath());
            }

            return isInstalled(context, "com.epsxe.ePSXe");
        } else if ("N64".equalsIgnoreCase(platform)) {
            return isInstalled(context, "org.mupen64plusae.v3.fzurita") || isInstalled(context, "org.mupen64plusae.v3.fzurita.pro");
        }

        return true;
    }

    /**
     * Queries the package manager with flags 0. A package that is not installed makes
     * getPackageInfo throw; that is caught, logged and turned into false. Only com.dsemu.drastic
     * gets the extra label check in isValidApp, and every other package that is found counts as
     * installed. Error is caught as well, so anything thrown inside ends as false.
     */
    public static boolean isInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                if ("com.dsemu.drastic".equalsIgnoreCase(pkgName)) {
                    return isValidApp(context, packageInfo);
                }
                return true;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Rejects the package when its user-visible label contains the fixed marker text. An empty
     * label, or any failure while loading it, leaves the package accepted.
     */
    public static boolean isValidApp(Context context, PackageInfo packageInfo) {
        try {
            String appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            if (!TextUtils.isEmpty(appName) && appName.contains("插件")) {
                return false;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * An unknown name still yields a new Intent with no component set, so callers get a non-null
     * but empty intent. For Wii/GameCube and PS, the intent comes from getLaunchIntentForPackage,
     * which returns null when the package has no launch activity, so those two branches can return
     * null. The other external emulators get explicit components instead of the package's default
     * launcher entry.
     */
    public static Intent getLaunchIntent(Activity activity, String platform) {
        Intent intent = new Intent();
        Platform.PlatformInfo platformInfo = Platform.fromName(platform);
        if (platformInfo != null) {
            if (Platform.N64.name.equalsIgnoreCase(platform)) {
                String pkgName = "org.mupen64plusae.v3.fzurita";
                // The pro package wins when both are installed; both share the same activity class
                // name. The PSP branch below follows the same pattern with the gold package.
                if (isInstalled(activity, "org.mupen64plusae.v3.fzurita.pro")) {
                    pkgName = "org.mupen64plusae.v3.fzurita.pro";
                }
                intent.setComponent(new ComponentName(pkgName, "paulscode.android.mupen64plusae.SplashActivity"));
            } else if (Platform.WII.name.equalsIgnoreCase(platform) || "GameCube".equalsIgnoreCase(platform)) {
                PackageManager packageManager = activity.getPackageManager();
                intent = packageManager.getLaunchIntentForPackage("org.dolphinemu.dolphinemu");
            } else if (Platform.PSP.name.equalsIgnoreCase(platform)) {
                String pkgName = "org.ppsspp.ppsspp";
                if (isInstalled(activity, "org.ppsspp.ppssppgold")) {
                    pkgName = "org.ppsspp.ppssppgold";
                }
                intent.setComponent(new ComponentName(pkgName, "org.ppsspp.ppsspp.PpssppActivity"));
            } else if (Platform.DC.name.equalsIgnoreCase(platform)) {
                intent.setComponent(new ComponentName("io.recompiled.redream", "io.recompiled.redream.MainActivity"));
            } else if (Platform.NDS.name.equalsIgnoreCase(platform)) {
                String pkgName = "com.NewDsemu.FreeDraStic";
                // Unlike N64 and PSP, the preferred package must also pass isValidApp through
                // isInstalled; otherwise the other package name is used.
                if (isInstalled(activity, "com.dsemu.drastic")) {
                    pkgName = "com.dsemu.drastic";
                }
                intent.setComponent(new ComponentName(pkgName, "com.dsemu.drastic.DraSticActivity"));
            } else if (Platform.PS.name.equalsIgnoreCase(platform)) {
                PackageManager packageManager = activity.getPackageManager();
                intent = packageManager.getLaunchIntentForPackage("com.epsxe.ePSXe");
            } else {
                // Built-in players live under com.veldemex.gamebox.p, e.g. GBA ->
                // com.veldemex.gamebox.p.MGB1Activity. Every name fromName resolves to is handled
                // above or here, so activityName is not null.
                String activityName = null;
                if (Platform.GBA.name.equalsIgnoreCase(platform)) {
                    activityName = "MGB1";
                } else if (Platform.GBC.name.equalsIgnoreCase(platform) || "GB".equalsIgnoreCase(platform)) {
                    activityName = "MGB2";
                } else if (Platform.GENESIS.name.equalsIgnoreCase(platform) || "SMS".equalsIgnoreCase(platform)) {
                    activityName = "MGB3";
                } else if (Platform.NES.name.equalsIgnoreCase(platform)) {
                    activityName = "MGB5";
                } else if (Platform.SNES.name.equalsIgnoreCase(platform)) {
                    activityName = "MGB9";
                } else if (Platform.NGP.name.equalsIgnoreCase(platform)) {
                    activityName = "MGB6";
                } else if (Platform.PCE.name.equalsIgnoreCase(platform)) {
                    activityName = "MGB8";
                } else if (Platform.ATARI_2600.name.equalsIgnoreCase(platform)) {
                    activityName = "MGB7";
                } else if (Platform.MSX.name.equalsIgnoreCase(platform) || "MSX 2".equalsIgnoreCase(platform)) {
                    activityName = "MGB4";
                }

                intent.setClassName(activity, "com.veldemex.gamebox.p." + activityName + "Activity");
            }
        }
        return intent;
    }

    public static void showDownloadDialog(Activity activity, String emulator, String link) {
        // runOnUiThread lets this be called from any thread; on the UI thread it runs at once.
        activity.runOnUiThread(new EmulatorApps.DialogRunnable(activity, emulator, link));
    }

    /**
     * When isVersionFlagSet is true, the store-page link replaces the website link for PSP, DC,
     * Wii/GameCube and N64. NDS and PS always use the website. Names with no branch, including
     * every in-app platform, show nothing.
     */
    public static void openDownloadPage(Activity activity, String platform) {
        if (Platform.PSP.name.equalsIgnoreCase(platform)) {
            String link = "https://www.emulator-downloads.example/psp-emulator/";
            if (BillingHelper.isVersionFlagSet(activity)) {
                link = "https://play.google.com/store/apps/details?id=org.ppsspp.ppsspp";
            }
            showDownloadDialog(activity, Platform.PSP.emulator, link);
        } else if (Platform.DC.name.equalsIgnoreCase(platform)) {
            String link = "https://www.emulator-downloads.example/dreamcast-emulator/";
            if (BillingHelper.isVersionFlagSet(activity)) {
                link = "https://play.google.com/store/apps/details?id=io.recompiled.redream";
            }
            showDownloadDialog(activity, Platform.DC.emulator, link);
        } else if (Platform.WII.name.equalsIgnoreCase(platform) || "GameCube".equalsIgnoreCase(platform)) {
            String link = "https://www.emulator-downloads.example/dolphin-emulator/";
            if (BillingHelper.isVersionFlagSet(activity)) {
                link = "https://play.google.com/store/apps/details?id=org.dolphinemu.dolphinemu";
            }
            // GameCube shares this branch, so the dialog shows the Wii constant's emulator name
            // for both.
            showDownloadDialog(activity, Platform.WII.emulator, link);
        } else if (Platform.NDS.name.equalsIgnoreCase(platform)) {
            String link = "https://www.emulator-downloads.example/ds-emulator/";
            showDownloadDialog(activity, Platform.NDS.emulator, link);
        } else if (Platform.PS.name.equalsIgnoreCase(platform)) {
            String link = "https://www.emulator-downloads.example/psx-emulator/";
            showDownloadDialog(activity, Platform.PS.emulator, link);
        } else if (Platform.N64.name.equalsIgnoreCase(platform)) {
            String link = "https://www.emulator-downloads.example/n64-emulator/";
            if (BillingHelper.isVersionFlagSet(activity)) {
                link = "https://play.google.com/store/apps/details?id=org.mupen64plusae.v3.fzurita";
            }
            showDownloadDialog(activity, Platform.N64.emulator, link);
        }
    }

    /**
     * Carries into the UI-thread task the activity that owns the dialog, the emulator name used in
     * its texts and the link for the OK button.
     */
    private static final class DialogRunnable implements Runnable {

        private final Activity activity;
        private final String name;
        private final String url;

        public DialogRunnable(Activity activity, String name, String url) {
            this.activity = activity;
            this.name = name;
            this.url = url;
        }

        @Override
        public void run() {
            // The title format receives the name once and the message format receives it as two
            // arguments. Only a positive button is set, and it passes url to CommonUtils.openLink.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.str_dialog_title, name))
                    .setMessage(activity.getString(R.string.str_dialog_message, name, name))
                    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            CommonUtils.openLink(activity, url);
                        }
                    });

            builder.create().show();
        }
    }
}
