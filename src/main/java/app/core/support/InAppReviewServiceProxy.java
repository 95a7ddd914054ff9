/*
 * Client side of the review service. It marshals a request into a one-way transaction with code 2.
 */
package app.core.support;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class InAppReviewServiceProxy extends BinderProxy
        implements IInAppReviewService {

    public InAppReviewServiceProxy(IBinder remote) {
        super(remote, "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    }

    @Override
    public final void requestReview(String packageName, Bundle extras,
            ReviewCallback callback) {
        Parcel parcel = newParcel();
        // The fields go in this order: package name, extras, then the callback binder. The service
        // must read them in the same order.
        parcel.writeString(packageName);
        ParcelUtils.writeParcelable(parcel, extras);
        ParcelUtils.writeStrongInterface(parcel, callback);
        transact(2, parcel);
    }
}
