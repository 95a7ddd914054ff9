/*
 * Splash screen that decides where the app starts and then moves to the home screen exactly once.
 * onCreate sends the user to MGBLandActivity when CommonUtils.isExpired is false. Otherwise it
 * shows the splash, sets up billing and runs startMainFlow, first asking for storage write access
 * if that is missing. startMainFlow works on a new thread: fetchHostConfig loads the remote host
 * config, BillingHelper.launch is given a callback, and a timer is armed. Both the callback and
 * the timer set ready and call launchHome, whose flags let only the first call navigate.
 */
package com.veldemex.gamebox.mgb1.mgb11;

import app.common.AppConfig;
import app.common.AppExecutors;
import app.common.DialogUtils;
import app.common.DownloadHelper;
import app.common.VoidAction;
import billing.google.BillingHelper;

import logging.core.Logger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.veldemex.gamebox.MyApplication;
import com.veldemex.gamebox.R;
import com.veldemex.gamebox.mgb1.mgb8.MGBHomeActivity;
import com.veldemex.gamebox.mgb1.mgb9.MGBLandActivity;
import com.veldemex.gamebox.mgb3.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MGBMainActivity extends AppCompatActivity {

    /**
     * Must be true before launchHome acts. Each path sets it just before calling launchHome, and
     * onCreate resets it to false.
     */
    public boolean ready = false;

    /**
     * Set once launchHome has started the home screen, so whichever of the billing callback and
     * the timer comes second does nothing.
     */
    public boolean launched = false;

    /**
     * The 9-second fallback of startMainFlow; cancelled in onDestroy.
     */
    public Timer timer;

    /**
     * Holds one permission. hasStoragePermission checks it, requestStoragePermission asks for it,
     * and onRequestPermissionsResult reads index 0 for the rationale check.
     */
    public static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The config fetch does network work, so the whole sequence runs off the main thread.
     * fetchHostConfig finishes before billing is launched, so the new host settings are in place
     * before either path can reach launchHome.
     */
    public final void startMainFlow() {
        AppExecutors.runOnNewThread(new Runnable() {
            @Override
            @SuppressLint("ApplySharedPref")
            public void run() {
                fetchHostConfig();

                Logger.logInfo("MainActivity openEmu DownloadUtils.GAME_HOST = %s", DownloadHelper.baseUrl);

                BillingHelper.launch(MGBMainActivity.this, new VoidAction() {
                    @Override
                    public void execute() {
                        ready = true;
                        launchHome(MGBMainActivity.this);
                    }
                });
                // Fallback: go on to the home screen after 9 seconds even if the callback above never fires
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ready = true;
                        launchHome(MGBMainActivity.this);
                    }
                }, 9000L);
            }
        });
    }

    /**
     * Synchronized on the activity, so the billing callback and the timer thread cannot both pass
     * the launched check. If startActivity throws, launched stays false and a later call may try
     * again, because every exception and error is swallowed.
     */
    public final synchronized void launchHome(Activity activity) {
        try {
            if (!launched && ready) {
                activity.startActivity(new Intent(activity, MGBHomeActivity.class));
                activity.finish();
                launched = true;
            }
        } catch (Exception | Error ignored) {
        }
    }

    /**
     * Runs on the startMainFlow worker thread. commit writes the cache synchronously, which is why
     * ApplySharedPref is suppressed.
     */
    @SuppressLint("ApplySharedPref")
    public final void fetchHostConfig() {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

            String currentHostJson = CommonUtils.fetchText("https://host.example/cfg/n/h");

            Logger.logInfo("MainActivity openEmu currentHost.Json = %s", currentHostJson);

            // Falls back to the last cached config when nothing was fetched
            if (TextUtils.isEmpty(currentHostJson)) {
                currentHostJson = sharedPreferences.getString("com.veldemex.gamebox.host", null);
            } else {
                // Each non-empty fetch replaces the cached copy under the same key.
                sharedPreferences.edit().putString("com.veldemex.gamebox.host", currentHostJson).commit();
            }

            Logger.logInfo("MainActivity openEmu currentHost = %s", currentHostJson);

            // With neither a fetched nor a cached config, the download settings and AppConfig stay
            // as they were.
            if (!TextUtils.isEmpty(currentHostJson)) {
                JSONObject jsonObject = new JSONObject(currentHostJson);

                // getInt and getString throw when a key is missing, and the catch then skips every
                // later step. A config lacking gb_mode therefore changes nothing, while one
                // lacking only gb_gg still applies the host.
                int concurrentDownload = jsonObject.getInt("gb_mode");

                String currentHost = jsonObject.getString("gb_host");

                // Mirror mode is applied only together with a non-empty host.
                if (!TextUtils.isEmpty(currentHost)) {
                    DownloadHelper.setBaseUrl(currentHost);
                    DownloadHelper.setMirrorMode(concurrentDownload);
                }

                int enableGG = jsonObject.getInt("gb_gg");

                // Only exactly 1 enables it; 0 or 2 both give false.
                AppConfig.enabled = enableGG == 1;
            }
        } catch (Exception | Error ignored) {
        }
    }

    /**
     * ANDs the check over every entry, so one denied permission gives false. An empty array would
     * give true.
     */
    public final boolean hasStoragePermission() {
        boolean grantAll = true;
        for (String value : storagePermissions) {
            grantAll = grantAll && (ContextCompat.checkSelfPermission(this, value) == PackageManager.PERMISSION_GRANTED);
        }

        return grantAll;
    }

    /**
     * Request code 1111 is the value onRequestPermissionsResult matches.
     */
    public final void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                storagePermissions, 1111);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean expired = CommonUtils.isExpired(this);

        // When isExpired returns false, the splash is skipped: MGBLandActivity opens, this
        // activity finishes, and no billing or timer is set up.
        if (!expired) {
            startActivity(new Intent(this, MGBLandActivity.class));
            finish();

            return;
        }

        ready = false;

        launched = false;

        if (!CommonUtils.isPromoBlocked(this)) {
            MyApplication.onAppForeground();
        }

        setContentView(R.layout.abc_mgb_activity_splash);

        // Billing is set up here, before startMainFlow calls BillingHelper.launch, and released in
        // onDestroy.
        BillingHelper.setupBilling(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        DialogUtils.setupToolbar(this, toolbar, false);

        if (hasStoragePermission()) {
            startMainFlow();
        } else {
            requestStoragePermission();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer stays null when startMainFlow never ran, for instance on the MGBLandActivity path
        // or while the permission request is pending.
        if (timer != null) {
            timer.cancel();
        }

        BillingHelper.release(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1111) {
            // An empty result, as from an interrupted request, leaves the flow unstarted.
            if (grantResults.length > 0) {
                boolean fileWriteAccepted = true;
                for (int grantResult : grantResults) {
                    boolean accepted = grantResult == PackageManager.PERMISSION_GRANTED;
                    fileWriteAccepted = fileWriteAccepted && accepted;
                }

                if (fileWriteAccepted) {
                    startMainFlow();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermissions[0])) {
                    // A plain denial asks again.
                    requestStoragePermission();
                } else {
                    // Denied for good, or never granted on this system: the flow goes on without it.
                    startMainFlow();
                }
            }
        }
    }
}
