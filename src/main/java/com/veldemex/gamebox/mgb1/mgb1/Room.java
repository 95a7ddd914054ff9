package com.veldemex.gamebox.mgb1.mgb1;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scene an SPMainActivity shows: its instances, the sprites they use by name, and the game's
 * mode.
 */
public class Room {
    public final Map<String, Sprite> sprites = new HashMap<>();
    public final List<Object> objects = new ArrayList<>();
    public boolean kamikaze_mode = false;

    /**
     * Steps every instance once, in the order they joined. One destroyed during the step is not
     * stepped any more.
     */
    public void step() {
        for (Object object : new ArrayList<>(objects)) {
            if (objects.contains(object)) {
                object.update();
            }
        }
    }

    public void draw(Canvas canvas) {
        for (Object object : objects) {
            object.draw(canvas);
        }
    }
}
