/*
 * Calls ShareHelper.checkShareCount and RateHelper.checkRateCount repeatedly on one activity. No
 * dialog may appear before the n-th call, where n is the last argument; on that call the prompt
 * shows and its message, plus the rate dialog's title, are read back. The count carries over
 * between calls even though each call gets only the activity and n, so it is kept outside the
 * call.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.veldemex.gamebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The share and rate prompts, shown every n-th time their screen asks.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptCountTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void sharePromptShowsOnTheFifthHomeStart() {
        // Four calls with a threshold of 5 must leave no dialog; the fifth is the one that shows
        // it.
        for (int i = 0; i < 4; i++) ShareHelper.checkShareCount(activity, 5);
        assertNull(ShadowDialog.getLatestDialog());

        ShareHelper.checkShareCount(activity, 5);
        assertEquals(activity.getString(R.string.share_msg), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void ratePromptShowsOnTheSecondVisit() {
        // With a threshold of 2 the first call stays silent; the app name is used as the title's
        // format argument.
        RateHelper.checkRateCount(activity, "GameBox", 2);
        assertNull(ShadowDialog.getLatestDialog());

        RateHelper.checkRateCount(activity, "GameBox", 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.rate_msg), message(dialog));
        // alertTitle is the id of the title view in an appcompat AlertDialog.
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(activity.getString(R.string.rate_title, "GameBox"), title.getText().toString());
    }

    private static String message(Dialog dialog) {
        // Idles the main looper first, so anything the dialog posted while showing runs before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
