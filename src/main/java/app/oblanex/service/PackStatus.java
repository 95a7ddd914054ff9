package app.oblanex.service;

import androidx.annotation.Nullable;

public abstract class PackStatus {
    /**
     * Builds a status with 0 as the fixed first constructor argument.
     */
    public static PackStatus create(String packName, String status) {
        return new AssetPackLocation(0, packName, status);
    }

    @Nullable
    public abstract String getErrorCode();

    @Nullable
    public abstract String getPackName();

    public abstract int getStatus();
}
