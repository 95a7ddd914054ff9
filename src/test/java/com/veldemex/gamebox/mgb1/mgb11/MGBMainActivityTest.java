package com.veldemex.gamebox.mgb1.mgb11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import app.common.AppConfig;
import app.common.DownloadHelper;

import com.veldemex.gamebox.HostProxy;
import com.veldemex.gamebox.mgb1.mgb8.MGBHomeActivity;
import com.veldemex.gamebox.mgb1.mgb9.MGBLandActivity;



import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher: the expiry gate, then (behind it) the host config and the one start of home.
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MGBMainActivity.class).setup().get();
    }

    @Test
    public void freshStartShowsTheLandScreen() {
        MGBMainActivity activity = createSplash();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MGBLandActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashFlowAppliesTheServedConfigAndOpensHomeOnce() throws Exception {
        String config = "{\"gb_mode\":3,\"gb_host\":\"http://127.0.0.1:9/files/\",\"gb_gg\":0}";
        proxy = new HostProxy(config);
        MGBMainActivity activity = createSplash();
        shadowOf(activity).clearNextStartedActivities();
        AppConfig.enabled = true;

        assertTrue(activity.hasStoragePermission());
        activity.startMainFlow();
        Intent home = null;
        for (int i = 0; i < 150 && home == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            home = shadowOf(activity).getNextStartedActivity();
        }

        assertEquals("GET /cfg/n/h HTTP/1.1", proxy.request);
        assertEquals(MGBHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/files/", DownloadHelper.baseUrl);
        assertEquals(3, DownloadHelper.maxConcurrent);
        assertFalse(AppConfig.enabled);
        assertEquals(config, PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("com.veldemex.gamebox.host", null));
        // The later of the two triggers (billing answer, 9-second timer) opens nothing more.
        activity.launchHome(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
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
        assertEquals(2, DownloadHelper.maxConcurrent);
        assertTrue(AppConfig.enabled);
    }
}
