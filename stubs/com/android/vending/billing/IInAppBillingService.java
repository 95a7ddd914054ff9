// The Play Store's in-app billing protocol (its IInAppBillingService AIDL interface), with only the
// members the billing client calls, written as the AIDL tool writes an interface: Stub.asInterface
// hands back the service itself when it lives in this process, otherwise a Proxy that passes each
// call over the binder. The transaction numbers are those of the store's published AIDL file.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) throws RemoteException;

    Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) throws RemoteException;

    Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) throws RemoteException;

    Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) throws RemoteException;

    /**
     * The service's side: a Binder that answers as the interface.
     */
    abstract class Stub extends Binder implements IInAppBillingService {

        public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public static final int TRANSACTION_isBillingSupported = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_getSkuDetails = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION + 3;
        public static final int TRANSACTION_consumePurchase = IBinder.FIRST_CALL_TRANSACTION + 4;
        public static final int TRANSACTION_getBuyIntentToReplaceSkus = IBinder.FIRST_CALL_TRANSACTION + 6;
        public static final int TRANSACTION_getBuyIntentExtraParams = IBinder.FIRST_CALL_TRANSACTION + 7;
        public static final int TRANSACTION_getPurchaseHistory = IBinder.FIRST_CALL_TRANSACTION + 8;
        /** Not in the published file: the store numbers it 901 (from FIRST_CALL_TRANSACTION). */
        public static final int TRANSACTION_acknowledgePurchase = IBinder.FIRST_CALL_TRANSACTION + 901;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service itself when it lives in this process, otherwise a Proxy for the binder; null
         * for a null binder.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * The client's side of a service in another process: each call is written to a parcel and
     * sent over the binder; the answer, or the exception the service wrote, is read back.
     */
    class Proxy implements IInAppBillingService {

        public final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /** A request parcel that starts with the interface's descriptor and the two leading arguments. */
        public static Parcel request(int apiVersion, String packageName) {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(Stub.DESCRIPTOR);
            data.writeInt(apiVersion);
            data.writeString(packageName);
            return data;
        }

        public static void writeBundle(Parcel data, Bundle bundle) {
            if (bundle == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            }
        }

        /** Sends the request and returns the int answer. */
        public int callForInt(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        /** Sends the request and returns the Bundle answer, null when the service wrote none. */
        public Bundle callForBundle(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
            Parcel data = request(apiVersion, packageName);
            data.writeString(type);
            return callForInt(Stub.TRANSACTION_isBillingSupported, data);
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
            Parcel data = request(apiVersion, packageName);
            data.writeString(type);
            writeBundle(data, skusBundle);
            return callForBundle(Stub.TRANSACTION_getSkuDetails, data);
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
            Parcel data = request(apiVersion, packageName);
            data.writeString(type);
            data.writeString(continuationToken);
            return callForBundle(Stub.TRANSACTION_getPurchases, data);
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
            Parcel data = request(apiVersion, packageName);
            data.writeString(purchaseToken);
            return callForInt(Stub.TRANSACTION_consumePurchase, data);
        }

        @Override
        public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) throws RemoteException {
            Parcel data = request(apiVersion, packageName);
            data.writeStringList(oldSkus);
            data.writeString(newSku);
            data.writeString(type);
            data.writeString(developerPayload);
            return callForBundle(Stub.TRANSACTION_getBuyIntentToReplaceSkus, data);
        }

        @Override
        public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) throws RemoteException {
            Parcel data = request(apiVersion, packageName);
            data.writeString(sku);
            data.writeString(type);
            data.writeString(developerPayload);
            writeBundle(data, extraParams);
            return callForBundle(Stub.TRANSACTION_getBuyIntentExtraParams, data);
        }

        @Override
        public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) throws RemoteException {
            Parcel data = request(apiVersion, packageName);
            data.writeString(type);
            data.writeString(continuationToken);
            writeBundle(data, extraParams);
            return callForBundle(Stub.TRANSACTION_getPurchaseHistory, data);
        }

        @Override
        public Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) throws RemoteException {
            Parcel data = request(apiVersion, packageName);
            data.writeString(purchaseToken);
            writeBundle(data, extraParams);
            return callForBundle(Stub.TRANSACTION_acknowledgePurchase, data);
        }
    }
}
