/*
 * Receives the store's purchases-updated broadcast and turns its extras into a BillingResult plus
 * purchase list for the listener. The registered flag guards register and unregister, so repeated
 * calls neither register twice nor unregister a receiver that is not registered.
 */
package app.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zza;

/** Hands the store's purchases-updated broadcast to the client's PurchasesUpdatedListener. */
public final class PurchasesUpdatedReceiver extends BroadcastReceiver {

  public final PurchasesUpdatedListener listener;
  /**
   * Needed because Context.unregisterReceiver throws for a receiver that is not registered.
   */
  public boolean registered;

  public PurchasesUpdatedReceiver(
      PurchasesUpdatedReceiverManager manager, PurchasesUpdatedListener listener) {
    this.listener = listener;
  }

  /**
   * Exported, since the broadcast comes from the store's process.
   */
  public final void register(Context context, IntentFilter filter) {
    if (registered) {
      return;
    }
    // RECEIVER_EXPORTED exists from API 33; older releases only have the two-argument form, which
    // registers the receiver as exported.
    if (Build.VERSION.SDK_INT >= 33) {
      context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
    } else {
      context.registerReceiver(this, filter);
    }
    registered = true;
  }

  public final void unregister(Context context) {
    if (registered) {
      context.unregisterReceiver(this);
      registered = false;
    }
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Code and debug message are read from the same extras as the purchases, so all three describe
    // one broadcast.
    Bundle extras = intent.getExtras();
    BillingResult result = BillingResponseCode.result(
        zza.getResponseCode(extras, "BillingBroadcastManager"),
        zza.getDebugMessage(extras, "BillingBroadcastManager"));
    listener.onPurchasesUpdated(result, zza.getPurchases(extras));
  }
}
