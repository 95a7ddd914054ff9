/*
 * Checks that the emulator settings list shows all platforms and marks which emulators are
 * installed. One package is registered with Robolectric's package manager, so its row reads as in
 * use. Tapping that row must start an activity in that package.
 */
package com.veldemex.gamebox.mgb1.mgb4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldemex.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MGBEmulatorSettingActivityTest {

    @Test
    public void listsThePlatformsAndOpensAnInstalledEmulator() {
        // The package is registered with the shadow package manager, so the screen sees it as
        // installed.
        PackageInfo ppsspp = new PackageInfo();
        ppsspp.packageName = "org.ppsspp.ppsspp";
        ppsspp.applicationInfo = new ApplicationInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(ppsspp);

        MGBEmulatorSettingActivity activity = Robolectric.buildActivity(MGBEmulatorSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The tall layout gives all 15 rows a view holder; rows left outside the laid-out area
        // would return null from findViewHolderForAdapterPosition.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);

        assertEquals(15, list.getAdapter().getItemCount());
        // Row 0 names the installed package's emulator as in use, and row 13 shows the no-emulator
        // text.
        assertEquals(activity.getString(R.string.format_using, "PPSSPP"), row(list, 0));
        assertEquals(activity.getString(R.string.format_using, "SNES"), row(list, 1));
        assertEquals(activity.getString(R.string.format_no_emulator, "Drastic DS"), row(list, 13));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the installed emulator's row starts an activity from that package.
        assertEquals("org.ppsspp.ppsspp", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Reads the text of a row's textView; the row must have been laid out, or the lookup returns
     * null and this throws.
     */
    private static String row(RecyclerView list, int position) {
        TextView text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textView);
        return text.getText().toString();
    }
}
