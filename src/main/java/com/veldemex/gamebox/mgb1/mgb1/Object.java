package com.veldemex.gamebox.mgb1.mgb1;

import android.graphics.Canvas;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * An instance in a room, drawn with its sprite centred on (x, y). It joins the room when created.
 * Each step counts its alarms down by one; an alarm that reaches zero is removed and calls the
 * public method alarm_&lt;name&gt;() of the instance. Then step() runs.
 */
public class Object {
    public final Room room;
    public int x;
    public int y;
    public Sprite sprite;
    public final Map<String, Integer> alarm = new HashMap<>();

    public Object(Room room, int x, int y, Sprite sprite) {
        this.room = room;
        this.x = x;
        this.y = y;
        this.sprite = sprite;
        room.objects.add(this);
    }

    /**
     * Runs the alarms that run out in this step, then step().
     */
    public void update() {
        for (String name : new ArrayList<>(alarm.keySet())) {
            int left = alarm.get(name) - 1;
            if (left > 0) {
                alarm.put(name, left);
                continue;
            }
            alarm.remove(name);
            try {
                getClass().getMethod("alarm_" + name).invoke(this);
            } catch (NoSuchMethodException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
        step();
    }

    /**
     * Called once per step, after the alarms.
     */
    public void step() {
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(sprite.bitmap, x - sprite.get_width() / 2f, y - sprite.get_height() / 2f, null);
    }

    /**
     * Takes the instance out of its room: it is no longer stepped or drawn.
     */
    public void destroy() {
        room.objects.remove(this);
    }
}
