/*
 * Provides static no-op bodies for each DefaultLifecycleObserver event. Each method takes the
 * observer as an explicit first argument plus the LifecycleOwner. Every method returns at once
 * without reading either argument, so calling one has no effect on the observer or the owner.
 */
package app.lifecycle.defaults;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleObserverDefaultsKt {
    public static void onCreate(final DefaultLifecycleObserver thiz, final LifecycleOwner owner) {
    }
    public static void onStart(final DefaultLifecycleObserver thiz, final LifecycleOwner owner) {
    }
    public static void onResume(final DefaultLifecycleObserver thiz, final LifecycleOwner owner) {
    }
    public static void onPause(final DefaultLifecycleObserver thiz, final LifecycleOwner owner) {
    }
    public static void onStop(final DefaultLifecycleObserver thiz, final LifecycleOwner owner) {
    }
    public static void onDestroy(final DefaultLifecycleObserver thiz, final LifecycleOwner owner) {
    }

}
