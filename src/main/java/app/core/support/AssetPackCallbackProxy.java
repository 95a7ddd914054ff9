package app.core.support;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * One-way proxy for the extraction callback. Codes are 2 extraction, 3 completion and 4 failure,
 * and must match the service side.
 */
public final class AssetPackCallbackProxy extends BinderProxy
        implements AssetPackCallback {

    public AssetPackCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.play.core.oblanex.protocol.IAssetPackExtractionServiceCallback");
    }

    @Override
    public final void reportExtraction(Bundle bundle, Bundle bundle2) {
        Parcel parcel = newParcel();
        ParcelUtils.writeParcelable(parcel, bundle);
        ParcelUtils.writeParcelable(parcel, bundle2);
        transact(2, parcel);
    }

    @Override
    public final void reportFailure(Bundle bundle) {
        Parcel parcel = newParcel();
        ParcelUtils.writeParcelable(parcel, bundle);
        transact(4, parcel);
    }

    @Override
    public final void reportCompletion(Bundle bundle) {
        Parcel parcel = newParcel();
        ParcelUtils.writeParcelable(parcel, bundle);
        transact(3, parcel);
    }
}
