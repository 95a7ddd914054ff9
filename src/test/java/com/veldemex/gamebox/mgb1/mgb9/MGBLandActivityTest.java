package com.veldemex.gamebox.mgb1.mgb9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.ViewGroup;

import com.veldemex.gamebox.mgb1.mgb1.SPMainActivity;
import com.veldemex.gamebox.mgb1.mgb1.Subtitle;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MGBLandActivityTest {

    private static MGBLandActivity start() {
        return Robolectric.buildActivity(MGBLandActivity.class).setup().get();
    }

    @Test
    public void startShowsTheRoomWithTheSubtitleDrawn() {
        MGBLandActivity activity = start();

        assertEquals(1, activity.room.objects.size());
        Subtitle subtitle = (Subtitle) activity.room.objects.get(0);
        assertSame(activity.room.sprites.get("land_spsubtitle_normal"), subtitle.sprite);

        final List<Bitmap> drawn = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(bitmap);
            }
        };
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).draw(canvas);
        assertEquals(Collections.singletonList(subtitle.sprite.bitmap), drawn);
    }

    @Test
    public void subtitleSlidesOutAfter180StepsAndIsDestroyedOffScreen() {
        MGBLandActivity activity = start();
        Subtitle subtitle = (Subtitle) activity.room.objects.get(0);
        int startX = subtitle.x;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        looper.idleFor(Duration.ofMillis(179 * SPMainActivity.STEP_MILLIS));
        assertEquals(startX, subtitle.x);
        looper.idleFor(Duration.ofMillis(SPMainActivity.STEP_MILLIS));
        assertEquals(startX - 30, subtitle.x);

        looper.idleFor(Duration.ofSeconds(5));
        assertFalse(activity.room.objects.contains(subtitle));
        assertTrue(subtitle.x < -subtitle.sprite.get_width() / 2);
    }

    @Test
    public void kamikazeModePicksTheKamikazeSprite() {
        RuntimeEnvironment.getApplication().getSharedPreferences("land", Context.MODE_PRIVATE)
                .edit().putBoolean("kamikaze_mode", true).commit();

        MGBLandActivity activity = start();

        Subtitle subtitle = (Subtitle) activity.room.objects.get(0);
        assertSame(activity.room.sprites.get("land_spsubtitle_kamikaze"), subtitle.sprite);
    }
}
