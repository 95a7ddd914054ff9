// Stand-in for the Play Core library's dialog wrapper activity (declared disabled, enabled at
// run time). Shows the confirmation PendingIntent it is started with, then finishes.
package com.google.android.play.core.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PlayCoreDialogWrapperActivity extends Activity {

    /** Enables this activity's component, keeping the app running. */
    public static void enableComponent(Context context) {
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context.getPackageName(), PlayCoreDialogWrapperActivity.class.getName()),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingIntent intent = getIntent().getParcelableExtra("confirmation_intent");
        if (intent == null || savedInstanceState != null) {
            finish();
            return;
        }
        try {
            startIntentSenderForResult(intent.getIntentSender(), 0, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        setResult(resultCode);
        finish();
    }
}
