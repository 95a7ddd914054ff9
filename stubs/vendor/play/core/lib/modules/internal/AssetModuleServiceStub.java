// Stand-in for the Play Store's asset-module service stub: converts the bound binder to
// IAssetModuleService (the local object in process, else a one-way proxy), and is the base a
// service implementation extends.
package vendor.play.core.lib.modules.internal;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.core.support.BinderProxy;
import app.core.support.ParcelUtils;

import java.util.List;

/**
 * Unlike an AIDL-generated stub, this class does not override onTransact, so a transaction that
 * arrives from another process reaches Binder's default handling and is never dispatched to the
 * interface methods.
 */
public abstract class AssetModuleServiceStub extends Binder implements IAssetModuleService {

    protected AssetModuleServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static IAssetModuleService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof IAssetModuleService ? (IAssetModuleService) local : new Proxy(binder);
    }

    /** Writes each call as a one-way transaction with the protocol's code. */
    static final class Proxy extends BinderProxy implements IAssetModuleService {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }

        private void call(int code, String packageName, Bundle first, Bundle second, IInterface callback) {
            Parcel parcel = newParcel();
            parcel.writeString(packageName);
            ParcelUtils.writeParcelable(parcel, first);
            if (second != null) {
                ParcelUtils.writeParcelable(parcel, second);
            }
            // A null callback throws NullPointerException here, where an AIDL-generated proxy
            // would write a null binder instead.
            parcel.writeStrongBinder(callback.asBinder());
            transact(code, parcel);
        }

        private void callList(int code, String packageName, List<Bundle> modules, Bundle options, IInterface callback) {
            Parcel parcel = newParcel();
            parcel.writeString(packageName);
            parcel.writeTypedList(modules);
            ParcelUtils.writeParcelable(parcel, options);
            parcel.writeStrongBinder(callback.asBinder());
            transact(code, parcel);
        }

        @Override
        public void syncPacks(String packageName, Bundle request, IAssetModuleServiceCallback callback) {
            call(5, packageName, request, null, callback);
        }

        @Override
        public void notifyChunkTransferred(String packageName, Bundle slice, Bundle options, IAssetModuleServiceCallback callback) {
            call(6, packageName, slice, options, callback);
        }

        @Override
        public void notifyModuleCompleted(String packageName, Bundle module, Bundle options, IAssetModuleServiceCallback callback) {
            call(7, packageName, module, options, callback);
        }

        @Override
        public void notifySessionFailed(String packageName, Bundle session, Bundle options, IAssetModuleServiceCallback callback) {
            call(9, packageName, session, options, callback);
        }

        @Override
        public void keepAlive(String packageName, Bundle options, IAssetModuleServiceCallback callback) {
            call(10, packageName, options, null, callback);
        }

        @Override
        public void getChunkFileDescriptor(String packageName, Bundle slice, Bundle options, IAssetModuleServiceCallback callback) {
            call(11, packageName, slice, options, callback);
        }

        @Override
        public void cancelDownloads(String packageName, List<Bundle> modules, Bundle options, IAssetModuleServiceCallback callback) {
            callList(14, packageName, modules, options, callback);
        }
    }
}
