/*
 * Shows a sprite picked by the room's kamikaze flag; once alarm_out sets go_out, each step moves
 * it left 30 and destroys it after x drops below minus half the sprite width.
 */
package com.veldemex.gamebox.mgb1.mgb1;

public class Subtitle extends Object{
    public boolean go_out = false;
    public Subtitle (Room room, int x, int y) {
        super(room, x, y, room.sprites.get(
                room.kamikaze_mode ? "land_spsubtitle_kamikaze" : "land_spsubtitle_normal"));

        alarm.put("out", 180);
    }

    public void alarm_out() {
        go_out = true;
    }

    public void step() {
        if (go_out) {
            x -= 30;
        }

        if (x < -sprite.get_width()/2) {
            destroy();
        }
    }
}
