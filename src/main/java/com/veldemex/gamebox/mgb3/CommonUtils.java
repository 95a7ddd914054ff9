package com.veldemex.gamebox.mgb3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.veldemex.gamebox.R;
import com.veldemex.gamebox.mgb1.mgb1.Room;
import com.veldemex.gamebox.mgb1.mgb1.SPMainActivity;
import com.veldemex.gamebox.mgb1.mgb1.Sprite;
import com.veldemex.gamebox.mgb1.mgb1.Subtitle;

/**
 * Holds only loadConfigAndStart, to be joined into the full CommonUtils.
 */
public class CommonUtils {

    /**
     * Reads the land game's settings (preferences "land": boolean kamikaze_mode, false if unset)
     * and starts the given land screen, an SPMainActivity, on a room holding the subtitle in the
     * middle of the screen.
     */
    public static void loadConfigAndStart(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences("land", Context.MODE_PRIVATE);

        Room room = new Room();
        room.kamikaze_mode = settings.getBoolean("kamikaze_mode", false);

        Resources resources = activity.getResources();
        room.sprites.put("land_spsubtitle_normal",
                new Sprite(BitmapFactory.decodeResource(resources, R.drawable.land_spsubtitle_normal)));
        room.sprites.put("land_spsubtitle_kamikaze",
                new Sprite(BitmapFactory.decodeResource(resources, R.drawable.land_spsubtitle_kamikaze)));

        DisplayMetrics metrics = resources.getDisplayMetrics();
        new Subtitle(room, metrics.widthPixels / 2, metrics.heightPixels / 2);

        ((SPMainActivity) activity).startRoom(room);
    }
}
