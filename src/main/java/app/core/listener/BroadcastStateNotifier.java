/*
 * Keeps a set of state listeners and an enabled flag, and registers a single broadcast receiver
 * for the filter on the stored context while either one is active. It unregisters the receiver
 * once both are off. Subclasses turn each broadcast into a state in handleBroadcast and pass it to
 * notifyListeners. notifyListeners calls every listener on a copy of the set, so a listener can
 * add or remove listeners during the loop. setEnabled changes the flag and then recomputes the
 * registration.
 */
package app.core.listener;

import app.core.support.PlayCoreLogger;
import app.core.util.ContextUtils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * A the base class to implement a utility for notifying listeners of state changes based on
 * broadcasts.
 */
public abstract class BroadcastStateNotifier<StateT> {

  public final Context context;

  public final Set<StateListener<StateT>> listeners = new HashSet<>();

  @Nullable public BroadcastDispatchReceiver receiver = null;

  public volatile boolean enabled = false;

  public final IntentFilter filter;

  public final PlayCoreLogger logger;

  public BroadcastStateNotifier(PlayCoreLogger logger, IntentFilter filter, Context context) {
    this.logger = logger;
    this.filter = filter;
    this.context = ContextUtils.getApplicationContext(context);
  }

  /* handle logic on broadcast */
  public abstract void handleBroadcast(final Context context, Intent intent);

  public final void updateRegistration() {
    // Registers only when something wants broadcasts and no receiver exists yet, so repeated calls
    // never register the same filter twice; the else branch unregisters only when nothing wants
    // them.
    if ((enabled || !listeners.isEmpty()) && receiver == null) {
      receiver = new BroadcastDispatchReceiver(this);
      // Exported: the Play Store sends the session updates.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
      } else {
        context.registerReceiver(receiver, filter);
      }
    } else if (!enabled && listeners.isEmpty() && receiver != null) {
      context.unregisterReceiver(receiver);
      receiver = null;
    }
  }

  public final synchronized void setEnabled(boolean enable) {
    this.enabled = enable;
    updateRegistration();
  }

  public final synchronized void notifyListeners(StateT state) {
    for (StateListener<StateT> listener : new HashSet<>(listeners)) {
      listener.onStateChanged(state);
    }
  }

  public final synchronized boolean isRegistered() {
    return receiver != null;
  }
}
