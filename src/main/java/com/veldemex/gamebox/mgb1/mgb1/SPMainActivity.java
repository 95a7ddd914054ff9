package com.veldemex.gamebox.mgb1.mgb1;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A screen that shows a room, stepping and drawing it 30 times a second while the screen is in
 * the foreground. Subclasses hand it the room with startRoom in onCreate.
 */
public class SPMainActivity extends Activity {
    /** Time between two steps. */
    public static final long STEP_MILLIS = 1000 / 30;

    public Room room;
    private View view;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            room.step();
            view.invalidate();
            handler.postDelayed(this, STEP_MILLIS);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new View(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                if (room != null) {
                    room.draw(canvas);
                }
            }
        };
        view.setBackgroundColor(Color.BLACK);
        setContentView(view);
    }

    /**
     * Shows the room. Called from onCreate: the room is stepped while the screen is resumed.
     */
    public void startRoom(Room room) {
        this.room = room;
        view.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (room != null) {
            handler.postDelayed(tick, STEP_MILLIS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(tick);
    }
}
