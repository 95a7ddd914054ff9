/*
 * Base class for client-side binder proxies. newParcel starts a parcel with the interface token,
 * and transact sends that parcel one-way and then recycles it.
 */
package app.core.support;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class BinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public final Parcel newParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(descriptor);
        return obtain;
    }

    /**
     * Takes ownership of the parcel. It is recycled whether the call succeeds or throws, so
     * callers must not touch it afterwards.
     */
    public final void transact(int code, Parcel parcel) {
        try {
            try {
                // one-way call: does not wait for a reply
                remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
            } finally {
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            // RemoteException and other checked throwables from the binder call propagate
            // unchanged, without being wrapped or declared.
            throw rethrow(thrown);
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
