/*
 * Sets up BillingHelper on a Robolectric activity (SDK 35) after ScreenTests.serveStore makes a
 * store service available to bind. It then sends a PURCHASES_UPDATED broadcast carrying one
 * purchase and checks that a listener registered on GoogleBillingUtil for that activity is handed
 * the product id. InAppBillingService's purchases are static, so they are cleared before and after
 * each test; tearDown also releases billing for the activity.
 */
package billing.google;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.InAppBillingService;
import com.veldemex.gamebox.mgb1.ScreenTests;
import com.veldemex.gamebox.mgb3.mgb1.GoogleBillingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BillingHelperTest {

    private Activity activity;

    @Before
    public void setUp() {
        InAppBillingService.clearPurchases();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The store must be served before setupBilling starts binding, or the bind finds no
        // service.
        ScreenTests.serveStore(activity);
        BillingHelper.setupBilling(activity);
        // the store's bind connects
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        BillingHelper.release(activity);
        InAppBillingService.clearPurchases();
    }

    @Test
    public void purchasesUpdatedBroadcastReachesTheActivityCallback() {
        List<String> checked = new ArrayList<>();
        // The listener is registered for this activity, so only this activity's callbacks are
        // expected to fire.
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
        // The signature list has one entry for each purchase-data entry, paired by position.
        intent.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList("")));
        activity.sendBroadcast(intent);
        // The broadcast receiver runs on the main looper, so nothing reaches the listener until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("mgb_inapp_mgb"), checked);
    }
}
