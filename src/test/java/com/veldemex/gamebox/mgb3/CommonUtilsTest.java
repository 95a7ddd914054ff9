/*
 * Checks two CommonUtils flags on a fresh application: isExpired is false at first start, and
 * isPromoBlocked turns true once BillingHelper.setVersionFlag sets the purchase flag for the same
 * context.
 */
package com.veldemex.gamebox.mgb3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import billing.google.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void freshStartIsNotExpired() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(CommonUtils.isExpired(context));
    }

    @Test
    public void promoBlockFollowsThePurchaseFlag() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(CommonUtils.isPromoBlocked(context));
        // The flag is set between the two reads, so the change in isPromoBlocked can only come
        // from it.
        BillingHelper.setVersionFlag(context, true);
        assertTrue(CommonUtils.isPromoBlocked(context));
    }
}
