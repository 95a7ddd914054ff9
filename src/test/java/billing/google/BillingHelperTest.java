package billing.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.InAppBillingService;
import com.veldemex.gamebox.mgb3.mgb1.GoogleBillingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.common.AppExecutors;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BillingHelperTest {

    private Activity activity;

    @Before
    public void setUp() {
        InAppBillingService.clearPurchases();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingHelper.setupBilling(activity);
    }

    @After
    public void tearDown() {
        BillingHelper.connect(activity);
        InAppBillingService.clearPurchases();
    }

    /** Runs the billing check on a new thread, as the splash does, until it calls back. */
    private void runCheck() {
        AtomicBoolean calledBack = new AtomicBoolean();
        AppExecutors.runOnNewThread(() -> BillingHelper.launch(activity, () -> calledBack.set(true)));
        waitFor(calledBack::get);
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void checkAnswersUnpaidAndCallsBack() {
        assertTrue(GoogleBillingUtil.isSupported());
        runCheck();
        assertFalse(BillingHelper.isVersionFlagSet(activity));
    }

    @Test
    public void checkSetsPremiumFlagFromReportedPurchase() {
        InAppBillingService.addPurchase("inapp", "mgb_inapp_mgb");
        runCheck();
        assertTrue(BillingHelper.isVersionFlagSet(activity));
    }

    @Test
    public void purchaseFlowOfEachProductEndsUnpaid() {
        List<Integer> errors = new CopyOnWriteArrayList<>();
        GoogleBillingUtil.getInstance().addListener(activity, new BillingCallback() {
            @Override
            public void onError(@NonNull GoogleBillingUtil.GoogleBillingListenerTag tag, int code, boolean restore) {
                errors.add(code);
            }
        });
        BillingHelper.buyProduct(activity, "mgb_inapp_mgb");
        BillingHelper.restoreProduct(activity, "mgb_subs_quarter_mgb");
        BillingHelper.restoreProduct(activity, "mgb_subs_week_mgb");
        BillingHelper.restoreProduct(activity, "mgb_subs_year_mgb");
        waitFor(() -> errors.size() == 4);
        // 3: BILLING_UNAVAILABLE, the store's answer to every buy request
        assertEquals(Arrays.asList(3, 3, 3, 3), errors);
    }

    @Test
    public void purchasesUpdatedBroadcastReachesTheActivityCallback() {
        List<String> checked = new ArrayList<>();
        GoogleBillingUtil.getInstance().addListener(activity, new BillingCallback() {
            @Override
            public boolean onPurchaseChecked(@NonNull String product, @NonNull Purchase purchase, boolean restore) {
                checked.add(product);
                return true;
            }
        });
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        intent.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST",
                new ArrayList<>(Collections.singletonList("{\"productId\":\"mgb_inapp_mgb\",\"purchaseState\":0}")));
        intent.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList("")));
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("mgb_inapp_mgb"), checked);
    }
}
