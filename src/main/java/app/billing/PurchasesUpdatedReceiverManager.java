/*
 * Owns a PurchasesUpdatedReceiver built from the listener; registration for the broadcast happens
 * only in registerReceiver, which uses the stored context.
 */
package app.billing;

import android.content.Context;
import android.content.IntentFilter;

/** Registers a PurchasesUpdatedReceiver for the purchases-updated broadcast. */
public final class PurchasesUpdatedReceiverManager {

  public final Context context;
  public final PurchasesUpdatedReceiver receiver;

  public PurchasesUpdatedReceiverManager(Context context, PurchasesUpdatedListener listener) {
    this.context = context;
    // The receiver gets a reference to this manager as well as the listener.
    this.receiver = new PurchasesUpdatedReceiver(this, listener);
  }

  public final void registerReceiver() {
    receiver.register(context, new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));
  }

  public final PurchasesUpdatedListener getListener() {
    // The listener is read back from the receiver rather than kept in a field here.
    return receiver.listener;
  }
}
