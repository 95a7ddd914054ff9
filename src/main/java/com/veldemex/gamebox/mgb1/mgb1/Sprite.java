package com.veldemex.gamebox.mgb1.mgb1;

import android.graphics.Bitmap;

/**
 * An image that objects of a room are drawn with. Its origin is its centre.
 */
public class Sprite {
    public final Bitmap bitmap;

    public Sprite(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int get_width() {
        return bitmap.getWidth();
    }

    public int get_height() {
        return bitmap.getHeight();
    }
}
