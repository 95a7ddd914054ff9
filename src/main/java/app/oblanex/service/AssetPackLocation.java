package app.oblanex.service;

import androidx.annotation.Nullable;

public abstract class AssetPackLocation {
    /**
     * Builds a location with 0 as the fixed storage method.
     */
    public static AssetPackLocation create(String path, String assetsPath) {
        return new AssetPackLocationValue(0, path, assetsPath);
    }

    @Nullable
    public abstract String path();

    @Nullable
    public abstract String assetsPath();

    public abstract int packStorageMethod();
}
