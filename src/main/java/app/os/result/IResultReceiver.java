/*
 * Defines a Binder interface with one call, onReceiveResult, which delivers an int code and an
 * optional Bundle across processes. Stub is the receiving side: asInterface returns the local
 * object when the binder lives in this process and otherwise wraps the binder in a Proxy. Proxy
 * writes the code and the Bundle into a Parcel and sends a one-way transaction. Stub.onTransact
 * reads them back in the same order before calling onReceiveResult.
 */
package app.os.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {

    void onReceiveResult(int resultCode, Bundle resultData);

    abstract class Stub extends Binder implements IResultReceiver {
        /**
         * Both sides write and check this descriptor, so Proxy and Stub must use the same string
         * or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
        static final int TRANSACTION_received = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }
        public static IResultReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            // A non-null local interface means the binder is a Stub in this process, so calls go
            // straight to it without parceling.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IResultReceiver) {
                return (IResultReceiver) iInterface;
            }

            return new IResultReceiver.Stub.Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_received: {
                    int resultCode;
                    Bundle result;
                    // The read order must match Proxy: descriptor token, then result code, then a
                    // presence flag where zero means a null Bundle.
                    data.enforceInterface(DESCRIPTOR);
                    resultCode = data.readInt();
                    if (data.readInt() != 0) {
                        result = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        result = null;
                    }

                    onReceiveResult(resultCode, result);
                    return true;
                }
                default: {
                    // Any other code falls through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IResultReceiver {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends the result one-way, written as onTransact reads it.
             */
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply Parcel means the call returns without waiting
                    // for the receiver to run.
                    remote.transact(TRANSACTION_received, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException ignored) {
                    // the receiver's process is gone
                } finally {
                    // Recycling in finally returns the Parcel to the pool on both the success path
                    // and the exception path.
                    data.recycle();
                }
            }
        }
    }
}
