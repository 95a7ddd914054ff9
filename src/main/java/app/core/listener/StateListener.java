package app.core.listener;

import androidx.annotation.NonNull;

/** Listener to get notifications for a state change. */
public interface StateListener<StateT> {

  /**
   * This is a notification when the system detects a change in its state.
   *
   * @param state The state value that has been recognized to be new.
   */
  void onStateChanged(@NonNull StateT state);
}
