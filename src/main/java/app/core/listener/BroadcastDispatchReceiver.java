/*
 * Forwards every broadcast it receives, with its context and intent, to the notifier given at
 * construction by calling its handleBroadcast; it keeps no state of its own.
 */
package app.core.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A receiver that handles case related to BroadcastStateNotifier logic. */
public final class BroadcastDispatchReceiver extends BroadcastReceiver {

  public final BroadcastStateNotifier owner;

  public BroadcastDispatchReceiver(BroadcastStateNotifier owner) {
    this.owner = owner;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    owner.handleBroadcast(context, intent);
  }
}
