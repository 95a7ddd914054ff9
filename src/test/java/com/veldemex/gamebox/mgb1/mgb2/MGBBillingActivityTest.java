/*
 * Runs the billing screen and the screens that read its purchase state under Robolectric. setUp
 * clears the billing client and any recorded purchases, then starts the store and image servers
 * and a HostProxy. tearDown releases each activity still registered with the billing client and
 * stops the same pieces. One test checks that the game list's banner opens billing. One presses
 * each purchase button and collects the callbacks. The last records a purchase before the screen
 * is created and follows its effect onto the home, list and detail screens.
 */
package com.veldemex.gamebox.mgb1.mgb2;

import static com.veldemex.gamebox.mgb1.ScreenTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import billing.google.BillingCallback;
import billing.google.BillingHelper;

import com.android.vending.billing.InAppBillingService;
import com.sun.net.httpserver.HttpServer;
import com.veldemex.gamebox.HostProxy;
import com.veldemex.gamebox.R;
import com.veldemex.gamebox.databinding.AbcMgbActivityGameDetailBinding;
import com.veldemex.gamebox.mgb1.ScreenTests;
import com.veldemex.gamebox.mgb1.mgb6.MGBGameDetailActivity;
import com.veldemex.gamebox.mgb1.mgb7.MGBGameListActivity;
import com.veldemex.gamebox.mgb1.mgb8.MGBHomeActivity;
import com.veldemex.gamebox.mgb3.mgb1.GoogleBillingUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The billing screen against the store stand-in, which answers unpaid unless the test itself
 * makes it report a purchase. The ROM-box screens are started directly, behind the expiry gate.
 */
@RunWith(RobolectricTestRunner.class)
public class MGBBillingActivityTest {
    private Application app;
    /**
     * Image server for the list and detail screens, stopped with a zero delay in tearDown.
     */
    private HttpServer images;
    /**
     * Opened fresh for each test and closed in tearDown.
     */
    private HostProxy proxy;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // An earlier test's client is bound to that test's application
        GoogleBillingUtil.instance = null;
        // A purchase recorded by a previous test would otherwise make this test's screens start
        // out premium.
        InAppBillingService.clearPurchases();
        ScreenTests.serveStore(app);
        images = ScreenTests.serveImages(app);
        proxy = new HostProxy(null);
    }

    @After
    public void tearDown() {
        // The keys are copied first, so the loop does not walk the live map while release runs on
        // each activity.
        for (Activity activity : new ArrayList<>(GoogleBillingUtil.getInstance().callbacks.keySet())) {
            BillingHelper.release(activity);
        }
        InAppBillingService.clearPurchases();
        proxy.close();
        images.stop(0);
        // Closes the game database so the next test reopens it for its own application.
        ScreenTests.closeDatabase();
    }

    /**
     * Builds the SNES game list through the whole lifecycle with setup(); two tests use it, once
     * unpaid and once after a purchase.
     */
    private MGBGameListActivity gameList() {
        Intent intent = new Intent(app, MGBGameListActivity.class).putExtra("extra_console", "SNES");
        return Robolectric.buildActivity(MGBGameListActivity.class, intent).setup().get();
    }

    @Test
    public void gameListBannerOpensTheBillingScreen() {
        MGBGameListActivity list = gameList();
        // The banner is visible here because no purchase was recorded; the premium test expects
        // GONE for the same view.
        assertEquals(View.VISIBLE, list.binding.linearLayout.getVisibility());
        list.binding.linearLayout.performClick();
        assertEquals(MGBBillingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachButtonStartsAPurchaseThatEndsUnpaid() throws InterruptedException {
        MGBBillingActivity billing = Robolectric.buildActivity(MGBBillingActivity.class).setup().get();
        // The restore listener is checked because the clicks below only reach code once the
        // buttons have handlers.
        waitUntil(() -> billing.binding.restoreButton.hasOnClickListeners());
        // The premium title stays hidden while unpaid; the purchase test waits for it to turn
        // VISIBLE.
        assertEquals(View.GONE, billing.binding.titleText.getVisibility());

        // Thread-safe lists let the callbacks append while the wait check reads them.
        List<String> started = new CopyOnWriteArrayList<>();
        List<Integer> errors = new CopyOnWriteArrayList<>();
        GoogleBillingUtil.getInstance().addListener(billing, new BillingCallback() {
            @Override
            public void onPurchaseStarted(@NonNull String product, boolean restore) {
                started.add(product);
            }

            @Override
            public void onError(@NonNull GoogleBillingUtil.GoogleBillingListenerTag tag, int code, boolean restore) {
                errors.add(code);
            }
        });
        // The click order fixes the order of the started list below: primary, secondary, tertiary,
        // then restore, matched one for one with the four product ids.
        billing.binding.primaryButton.performClick();
        billing.binding.secondaryButton.performClick();
        billing.binding.tertiaryButton.performClick();
        billing.binding.restoreButton.performClick();
        // One error is expected per click, so the wait ends only after all four purchases have
        // failed.
        waitUntil(() -> errors.size() == 4);

        assertEquals(Arrays.asList("mgb_inapp_mgb", "mgb_subs_year_mgb", "mgb_subs_quarter_mgb", "mgb_subs_week_mgb"),
                started);
        // 3: BILLING_UNAVAILABLE, the stand-in's answer to every buy request
        assertEquals(Arrays.asList(3, 3, 3, 3), errors);
        // With every purchase refused, no version flag is stored, the screen stays open and its
        // offer content stays visible.
        assertFalse(BillingHelper.isVersionFlagSet(billing));
        assertFalse(billing.isFinishing());
        assertEquals(View.VISIBLE, billing.binding.contentLayout.getVisibility());
    }

    @Test
    public void reportedPurchaseShowsThePremiumViewAndRemovesTheAds() throws InterruptedException {
        // The purchase is recorded before the activity is created, so the screen's first check
        // already finds it.
        InAppBillingService.addPurchase("inapp", "mgb_inapp_mgb");
        ActivityController<MGBBillingActivity> controller = Robolectric.buildActivity(MGBBillingActivity.class).create();
        // the store's bind connects before the screen's check on resume
        shadowOf(Looper.getMainLooper()).idle();
        // The remaining lifecycle steps are run by hand after the idle, in the order setup() would
        // run them.
        MGBBillingActivity billing = controller.start().postCreate(null).resume().visible().get();
        // The title only appears once the screen has seen the purchase, and the version flag is
        // then expected to be set.
        waitUntil(() -> billing.binding.titleText.getVisibility() == View.VISIBLE);
        assertTrue(BillingHelper.isVersionFlagSet(billing));
        assertEquals(View.GONE, billing.binding.contentLayout.getVisibility());

        MGBHomeActivity home = Robolectric.buildActivity(MGBHomeActivity.class).setup().get();
        // Once premium, the home toolbar no longer has the remove-ad item and the ad container is
        // hidden.
        assertNull(((Toolbar) home.findViewById(R.id.app_bar)).getMenu().findItem(R.id.action_remove_ad));
        assertEquals(View.GONE, home.findViewById(R.id.mgb6_ad_view_container).getVisibility());

        MGBGameListActivity list = gameList();
        // The same banner that opened billing in the first test is hidden after the purchase.
        assertEquals(View.GONE, list.binding.linearLayout.getVisibility());

        RecyclerView rows = list.binding.recyclerView;
        // The first row is tapped, and the intent the list started is used to build the detail
        // screen with the same extras.
        waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        MGBGameDetailActivity detail = Robolectric.buildActivity(MGBGameDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        AbcMgbActivityGameDetailBinding binding = detail.binding;
        // The ad and button checks wait for the detail model, because those views are only
        // meaningful once it is bound.
        waitUntil(() -> detail.binding.getDetailModel() != null);
        assertEquals(View.GONE, binding.adView.getVisibility());
        assertEquals(View.GONE, binding.buttonContainer.getVisibility());
    }
}
