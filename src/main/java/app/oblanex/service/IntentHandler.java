/*
 * Accepts a possibly null PendingIntent and does nothing with it.
 */
package app.oblanex.service;

import android.app.PendingIntent;

import androidx.annotation.Nullable;

/**
 * 接收 PendingIntent 的处理器，当前不做任何处理
 */
public final class IntentHandler {
    public final void handleIntent(@Nullable PendingIntent intent) {
    }
}
