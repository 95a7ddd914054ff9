package app.playcore.internal.oblanex.core.assets;

import android.content.Context;

/**
 * The app context the asset-pack manager may read bundled assets through. The manager takes it
 * but reads nothing from it.
 */
public final class AssetsReader {
    public final Context context;

    public AssetsReader(Context context) {
        this.context = context;
    }
}
