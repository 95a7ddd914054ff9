/*
 * Exercises DialogUtils.showWatchVideoDialog, the game-row click listener and AdManager's show
 * methods, with the Admob and Unity networks registered. It uses EmulatorLauncherTest's helpers to
 * drain the IO and main queues and to press dialog buttons. AdManager is a static singleton, so
 * setUp and tearDown null it to keep registered networks from carrying over between tests. Each
 * action callback's Boolean is collected in results, so a test can check how often the action ran
 * and with what value. The promo test sets the version flag first and checks that no ad path does
 * anything.
 */
package app.common;

import static app.common.EmulatorLauncherTest.clickDialog;
import static app.common.EmulatorLauncherTest.dialogMessage;
import static app.common.EmulatorLauncherTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ads.mediation.AdCallback;
import ads.mediation.AdManager;
import ads.mediation.AdmobAdNetwork;
import ads.mediation.UnityAdNetwork;
import app.data.model.CommonHelper;
import billing.google.BillingHelper;

import com.veldemex.gamebox.MyApplication;
import com.veldemex.gamebox.R;
import com.veldemex.gamebox.mgb1.mgb12.BaseNormalViewHolder;
import com.veldemex.gamebox.mgb1.mgb2.MGBBillingActivity;
import com.veldemex.gamebox.mgb1.mgb6.MGBGameDetailActivity;
import com.veldemex.gamebox.mgb3.mgb2.AppOpenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The watch-video dialog, a game tap and the ad mediation behind them, on the ad stand-ins (which
 * never fill).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoDialogTest {
    private AppCompatActivity activity;
    /**
     * Collects every Boolean passed to an action callback, in call order.
     */
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AdManager.instance = null;
    }

    @After
    public void tearDown() {
        AdManager.instance = null;
    }

    @Test
    public void watchGoesOnWithTheActionAndNoAdsOpensBilling() {
        // The networks as the home screen adds them
        AdManager.getInstance().addNetwork(new AdmobAdNetwork().initialize(activity, "interstitial", "rewarded"));
        AdManager.getInstance().addNetwork(new UnityAdNetwork().initialize(activity, "game", "video", "rewardedVideo"));
        // Lets the network setup queued on the IO and main threads finish before any ad is asked
        // for.
        settle();

        DialogUtils.showWatchVideoDialog(activity, results::add, true);
        assertEquals(activity.getString(R.string.watch_ad_to_unlock_game), dialogMessage());
        // With no ad available, pressing watch still runs the action once, passing false.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList(false), results);

        DialogUtils.showWatchVideoDialog(activity, results::add, true);
        // The negative button does not run the action (the list stays at one entry); it opens the
        // billing screen instead.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, results.size());
        assertEquals(MGBBillingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAGameWithNoAdOpensItsDetailEachTime() {
        AdManager.getInstance().addNetwork(new AdmobAdNetwork().initialize(activity, "interstitial", "rewarded"));
        AdManager.getInstance().addNetwork(new UnityAdNetwork().initialize(activity, "game", "video", "rewardedVideo"));
        settle();
        CommonHelper game = new CommonHelper();
        game.uid = "game-1";
        View row = new View(activity);
        // The listener gets the game and activity; performClick runs it the same way a real tap
        // would.
        row.setOnClickListener(new BaseNormalViewHolder.ItemClickListener(game, activity));

        // showInterstitial skips every other call; the second tap asks the networks, which have no ad
        for (int tap = 0; tap < 2; tap++) {
            row.performClick();
            settle();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(MGBGameDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("game-1", detail.getStringExtra("EXTRA_GAME_UID"));
        }
        // Each tap started exactly one detail screen; nothing extra is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void promoBlockedRunsNoAdCode() {
        // The flag is set before any ad call, so every call below sees it.
        BillingHelper.setVersionFlag(activity, true);
        RecordingNetwork network = new RecordingNetwork();
        AdManager.getInstance().addNetwork(network);

        DialogUtils.showWatchVideoDialog(activity, results::add, true);
        // Two interstitial calls, so both the skipped call and the asking call of the every-other
        // rule run under the flag.
        AdManager.getInstance().showInterstitial(activity, results::add);
        AdManager.getInstance().showInterstitial(activity, results::add);
        AdManager.getInstance().showRewardedAds(activity, results::add);
        AdManager.getInstance().initAds(activity);
        AdmobAdNetwork admob = new AdmobAdNetwork().initialize(activity, "interstitial", "rewarded");
        AppOpenManager appOpen = MyApplication.appOpenManager;
        appOpen.onActivityResumed(activity);
        appOpen.onStart();
        settle();

        // Four falses: one each from the dialog call, the two interstitials and the rewarded call.
        // Each answers at once without showing anything.
        assertEquals(Arrays.asList(false, false, false, false), results);
        assertEquals(0, network.calls);
        assertNull(admob.rewardedAd);
        assertNull(admob.interstitialAd);
        assertNull(appOpen.loadCallback);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Counts show attempts, so the test can prove AdManager never reached a registered network.
     */
    private static class RecordingNetwork extends UnityAdNetwork {
        int calls;

        @Override
        public boolean showRewardedAd(Activity activity, AdCallback callback) {
            calls++;
            return false;
        }

        @Override
        public boolean showInterstitialAd(Activity activity, AdCallback callback) {
            calls++;
            return false;
        }
    }
}
