/*
 * Sets up process-wide services when the application starts: a VM policy, the plugin runtime,
 * mobile ads unless promotion is blocked, the popup library's primary color, and the default Fetch
 * download configuration. The static appOpenManager is created only here, and only when
 * CommonUtils.isPromoBlocked returns false. For that reason onAppForeground and onActivityShown
 * check it for null and do nothing without it. The plugin runtime listener decides whether a
 * plugin file may load by comparing its signatures with the app's own.
 */
package com.veldemex.gamebox;

import com.lxj.xpopup.XPopup;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import okhttp3.OkHttpClient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.veldemex.gamebox.mgb3.CommonUtils;
import com.veldemex.gamebox.mgb3.mgb2.AppOpenManager;
import com.tonyodev.fetch2core.Downloader;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.mgbox.core.PluginRuntime;
import org.mgbox.core.PluginRuntimeListener;
import org.mgbox.core.ctx.Plugin;

public class MyApplication extends MultiDexApplication {

    @SuppressLint(value = {"StaticFieldLeak"})
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // The VM policy is built and applied only on Android N and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }


        //初始化Mgbox核心组件
        PluginRuntime.init(this, new PluginRuntimeListener() {
            @Override
            public void onHostInitialised(boolean success) {
            }

            @Override
            public void onPluginsLoaded(Map<String, Plugin> plugins) {
                //插件已加载完毕
            }

            @Override
            public void onPluginsLoadError(Throwable cause, boolean isFatal) {
                //插件加载错误
            }

            @Override
            public boolean verifyPluginFile(File apkFile) {
                // A module runs as the app's own code, so it must be signed as the app is.
                PackageManager pm = getPackageManager();
                // The module is rejected when its archive cannot be parsed, when it carries no
                // signatures, or when its signature array differs from the installed app's.
                // Arrays.equals compares the arrays element by element in order.
                PackageInfo module = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
                try {
                    PackageInfo host = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                    return module != null && module.signatures != null && module.signatures.length > 0
                            && Arrays.equals(module.signatures, host.signatures);
                } catch (PackageManager.NameNotFoundException ex) {
                    // If the app's own package cannot be found, the module is rejected rather than
                    // allowed.
                    return false;
                }
            }

            @Override
            public String getRuntimePkg() {
                return "";
            }

            @Override
            public Class<?> getHostPluginEntry() {
                return null;
            }

            @Override
            public boolean isDebug() {
                return true;
            }
        });

        if (!CommonUtils.isPromoBlocked(this)) {

            //初始化Admob SDK
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            //Global Open Ad
            appOpenManager = new AppOpenManager(this);

        }

        // Any Exception or Error from the color lookup is swallowed, so startup continues with
        // XPopup's default color.
        try {
            XPopup.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception | Error ignored) {
        }

        // Configures Fetch with logging on, up to 6 automatic retries, at most 14 concurrent
        // downloads, and the OkHttp downloader built below.
        FetchConfiguration.Builder builder = new FetchConfiguration.Builder(this);
        builder.enableLogging(true);
        builder.setAutoRetryMaxAttempts(6);
        builder.setDownloadConcurrentLimit(14);
        builder.setHttpDownloader(createDownloader());

        FetchConfiguration fetchConfig = builder.build();
        // Installs this as the configuration that Fetch.Impl uses for its default instance.
        Fetch.Impl.setDefaultInstanceConfiguration(fetchConfig);

    }

    /**
     * Each call builds a new OkHttpClient with default settings and pairs it with the PARALLEL
     * file downloader type.
     */
    public final OkHttpDownloader createDownloader() {
        return new OkHttpDownloader(new OkHttpClient.Builder().build(),
                Downloader.FileDownloaderType.PARALLEL);
    }


    /**
     * Does nothing when ads were never set up; otherwise asks the manager to load an ad.
     */
    public static void onAppForeground(){
        if (appOpenManager != null) {
            appOpenManager.loadAd();
        }
    }

    /**
     * Shows an ad on the given activity only if the manager exists and reports that one is
     * available.
     */
    public static void onActivityShown(Activity activity){
        if (appOpenManager != null) {
            appOpenManager.showAdIfAvailable(activity);
        }
    }

}
