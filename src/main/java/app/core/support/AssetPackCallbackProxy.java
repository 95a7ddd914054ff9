/*
 * Sends extraction callback events to a remote binder as one-way transactions. Each parcel starts
 * with the interface token and then carries its bundles, each one preceded by a presence flag.
 */
package app.core.support;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * One-way proxy for the extraction callback. Codes are 2 service updated, 3 storage cleared and 4 failure,
 * and must match the service side.
 */
public final class AssetPackCallbackProxy extends BinderProxy
        implements AssetPackCallback {

    public AssetPackCallbackProxy(IBinder binder) {
        // The descriptor is written as the interface token of every parcel built by newParcel, so
        // the receiving side can check it.
        super(binder, "com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
    }

    @Override
    public final void onServiceUpdated(Bundle bundle, Bundle bundle2) {
        Parcel parcel = newParcel();
        // The receiver reads the bundles in the order they were written, so the first bundle must
        // come before the second.
        ParcelUtils.writeParcelable(parcel, bundle);
        ParcelUtils.writeParcelable(parcel, bundle2);
        transact(2, parcel);
    }

    @Override
    public final void onFailed(Bundle bundle) {
        Parcel parcel = newParcel();
        ParcelUtils.writeParcelable(parcel, bundle);
        transact(4, parcel);
    }

    @Override
    public final void onStorageCleared(Bundle bundle) {
        Parcel parcel = newParcel();
        ParcelUtils.writeParcelable(parcel, bundle);
        transact(3, parcel);
    }
}
