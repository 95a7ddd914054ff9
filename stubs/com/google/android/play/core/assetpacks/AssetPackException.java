// Stand-in for the Play Core library's AssetPackException: an error code from the asset-pack
// service, such as -11 when the Play Store is missing.
package com.google.android.play.core.assetpacks;

public class AssetPackException extends Exception {
    private final int errorCode;

    public AssetPackException(int errorCode) {
        super(String.format("Asset Pack Download Error(%d)", errorCode));
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
