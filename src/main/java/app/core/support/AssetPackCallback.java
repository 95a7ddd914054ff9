package app.core.support;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Answers of the extraction service to the Play Store: 2 service updated, 3 storage cleared,
 * 4 failed.
 */
public interface AssetPackCallback extends IInterface {

    void onServiceUpdated(Bundle result, Bundle extras);

    void onStorageCleared(Bundle extras);

    void onFailed(Bundle extras);
}
