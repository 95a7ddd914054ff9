// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the image viewer's loader.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads the images an image viewer popup shows.
 */
public interface XPopupImageLoader {
    /**
     * Loads the image at url into view; position is its place in the viewer.
     */
    void loadImage(int position, Object url, ImageView view);

    /**
     * Returns the local file of the image at url, or null.
     */
    File getImageFile(Context context, Object url);
}
