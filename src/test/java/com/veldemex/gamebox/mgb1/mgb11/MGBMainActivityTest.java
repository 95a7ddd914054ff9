package com.veldemex.gamebox.mgb1.mgb11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import app.common.AppConfig;
import app.common.DownloadHelper;

import billing.google.BillingHelper;

import com.veldemex.gamebox.HostProxy;
import com.veldemex.gamebox.mgb1.ScreenTests;
import com.veldemex.gamebox.mgb1.mgb8.MGBHomeActivity;
import com.veldemex.gamebox.mgb3.mgb1.GoogleBillingUtil;



import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher behind the expiry gate: the host config and the one start of home, with the store's
 * billing service served and with none (a fresh start showing the land screen is
 * MGBLandActivityTest's start).
 * The config's fixed https address is reached through the test's HostProxy on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class MGBMainActivityTest {

    private HostProxy proxy;

    @After
    public void tearDown() {
        if (proxy != null) {
            proxy.close();
        }
    }

    private static MGBMainActivity createSplash() {
        // An earlier test's client is bound to that test's application
        GoogleBillingUtil.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MGBMainActivity activity = Robolectric.buildActivity(MGBMainActivity.class).setup().get();
        // what onCreate does behind the gate before the flow starts
        BillingHelper.setupBilling(activity);
        return activity;
    }

    /**
     * Runs the splash flow and waits for the home screen it starts.
     */
    private static void startAndAwaitHome(MGBMainActivity activity) throws InterruptedException {
        shadowOf(activity).clearNextStartedActivities();
        assertTrue(activity.hasStoragePermission());
        activity.startMainFlow();
        awaitHome(activity);
    }

    private static void awaitHome(MGBMainActivity activity) throws InterruptedException {
        Intent home = null;
        for (int i = 0; i < 150 && home == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            home = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(home);
        assertEquals(MGBHomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void splashFlowAppliesTheServedConfigAndOpensHomeOnce() throws Exception {
        String config = "{\"gb_mode\":3,\"gb_host\":\"http://127.0.0.1:9/files/\",\"gb_gg\":0}";
        proxy = new HostProxy(config);
        ScreenTests.serveStore(RuntimeEnvironment.getApplication());
        MGBMainActivity activity = createSplash();
        // the store's bind connects, so the billing check asks the store
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GoogleBillingUtil.isSupported());
        AppConfig.enabled = true;

        startAndAwaitHome(activity);

        assertEquals("GET /cfg/n/h HTTP/1.1", proxy.request);
        assertEquals("http://127.0.0.1:9/files/", DownloadHelper.baseUrl);
        assertEquals(3, DownloadHelper.mirrorMode);
        assertFalse(AppConfig.enabled);
        assertEquals(config, PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("com.veldemex.gamebox.host", null));
        assertFalse(BillingHelper.isVersionFlagSet(activity));
        // The later of the two triggers (billing answer, 9-second timer) opens nothing more.
        activity.launchHome(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutTheStoreTheSplashStillOpensHome() throws Exception {
        proxy = new HostProxy(null);
        MGBMainActivity activity = createSplash();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GoogleBillingUtil.isSupported());

        startAndAwaitHome(activity);
    }

    @Test
    public void storageRefusedForGoodStillOpensHome() throws Exception {
        proxy = new HostProxy(null);
        MGBMainActivity activity = createSplash();
        shadowOf(activity).clearNextStartedActivities();

        // The system's answer when the user chose not to be asked again
        activity.onRequestPermissionsResult(1111, MGBMainActivity.storagePermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        awaitHome(activity);
    }

    @Test
    public void failedFetchAppliesTheCachedConfig() throws Exception {
        proxy = new HostProxy(null);
        MGBMainActivity activity = createSplash();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("com.veldemex.gamebox.host",
                "{\"gb_mode\":2,\"gb_host\":\"http://127.0.0.1:8/cached/\",\"gb_gg\":1}").commit();
        AppConfig.enabled = false;

        activity.fetchHostConfig();

        assertEquals("http://127.0.0.1:8/cached/", DownloadHelper.baseUrl);
        assertEquals(2, DownloadHelper.mirrorMode);
        assertTrue(AppConfig.enabled);
    }
}
