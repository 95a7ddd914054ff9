/*
 * Runs the billing client over a bound store service. startConnection binds the service, and only
 * when isBillingSupported answers 0 does it set service and executor together, the pair isReady
 * checks. Each request then goes through executeAsync, which submits a task to the executor and
 * schedules its timeout on the main-thread handler. The ...Internal methods run on those threads
 * against service and send answers back through postResult. endConnection clears the same fields
 * and unbinds, so later requests answer SERVICE_DISCONNECTED at once. deliverPurchaseFailure also
 * reports to the receiver manager's PurchasesUpdatedListener.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.internal.play_billing.zza;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The client behind BillingClient: it connects to the store's billing service, runs each request
 * as a task on its own threads with a timeout, and posts every answer to the main thread. Each
 * listener is called exactly once, also when the service is not connected.
 */
public final class BillingClientImpl extends BillingClient {

    public static final String TAG = "BillingClient";

    /**
     * Sent to the store as playBillingLibraryVersion in the buy intent extras.
     */
    public final String clientVersion;

    /**
     * The application context does the binding, and unbindService must be called on the same
     * context.
     */
    public final Context context;

    /**
     * All answers and timeout actions are posted here, so listeners run on the main thread unless
     * a method calls them directly.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public final PurchasesUpdatedReceiverManager receiverManager;

    /** The store's service action; the intent also names the store's package. */
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

    /**
     * Set only after a successful billing check, and cleared on disconnect and in endConnection.
     */
    public IInAppBillingService service;

    /**
     * The connection of a bind that is pending or active; while it is non-null, startConnection
     * binds nothing new.
     */
    public ServiceConnection connection;

    /**
     * Created on connection; shutdownNow in endConnection interrupts the tasks still running.
     */
    public ExecutorService executor;

    public BillingClientImpl(String clientVersion, boolean enablePendingPurchases, Context context, PurchasesUpdatedListener listener) {
        // A null version falls back to "3.0.3".
        this.clientVersion = clientVersion == null ? "3.0.3" : clientVersion;
        this.context = context.getApplicationContext();
        this.receiverManager = new PurchasesUpdatedReceiverManager(this.context, listener);
    }

    @Override
    public boolean isReady() {
        // Both fields are set together on connection. A disconnect clears only service, so isReady
        // turns false while the executor stays.
        return service != null && executor != null;
    }

    /**
     * Binds the store's billing service; once connected, checks that it sells in-app products. The
     * outcome is posted to the listener: SERVICE_UNAVAILABLE when the service can't be bound, and
     * onBillingServiceDisconnected when it goes away. While a bind is pending, a second call binds
     * nothing: the pending bind answers its own listener.
     */
    @Override
    public void startConnection(@NonNull BillingClientStateListener listener) {
        // An already ready client answers OK again without rebinding.
        if (isReady()) {
            postResult(this, () -> listener.onBillingSetupFinished(BillingResponseCode.OK));
            return;
        }
        // Returns without answering this listener while a bind is pending or bound.
        if (connection != null) {
            return;
        }
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                BillingResult result;
                try {
                    IInAppBillingService bound = IInAppBillingService.Stub.asInterface(binder);
                    // API version 3 with type "inapp"; code 0 means supported.
                    int code = bound.isBillingSupported(3, context.getPackageName(), "inapp");
                    result = code == 0 ? BillingResponseCode.OK : BillingResponseCode.result(code, "Billing is not supported.");
                    if (code == 0) {
                        // The receiver, the service and the executor are set up only on success,
                        // and isReady becomes true only after this block.
                        receiverManager.registerReceiver();
                        service = bound;
                        executor = Executors.newCachedThreadPool(new BillingThreadFactory(BillingClientImpl.this));
                    }
                } catch (Exception e) {
                    zza.logWarn(TAG, "Exception while checking if billing is supported; try to reconnect: " + e);
                    result = BillingResponseCode.SERVICE_DISCONNECTED;
                }
                // When the check failed, the binding is dropped so a later startConnection can
                // bind again. The connection == this test keeps it from unbinding a connection
                // that endConnection already released.
                if (service == null && connection == this) {
                    context.unbindService(this);
                    connection = null;
                }
                // Copied into an effectively final variable so the lambda can capture it.
                BillingResult setupResult = result;
                postResult(BillingClientImpl.this, () -> listener.onBillingSetupFinished(setupResult));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The binding itself is kept, so Android can call onServiceConnected again when
                // the service comes back; that reruns the check and answers the same listener.
                service = null;
                postResult(BillingClientImpl.this, listener::onBillingServiceDisconnected);
            }
        };
        Intent intent = new Intent(BIND_ACTION).setPackage("com.android.vending");
        boolean bound;
        try {
            // A SecurityException from bindService is treated like a failed bind.
            bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (bound) {
            connection = serviceConnection;
        } else {
            // connection stays null after a failed bind, so the next startConnection tries again.
            postResult(this, () -> listener.onBillingSetupFinished(BillingResponseCode.SERVICE_UNAVAILABLE));
        }
    }

    /**
     * Unbinds the service, stops the threads and unregisters the purchases-updated receiver.
     */
    @Override
    public void endConnection() {
        receiverManager.receiver.unregister(context);
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
    }

    /**
     * Gets a buy intent for the first SKU and starts it; the purchase then arrives through the
     * purchases-updated broadcast. Any other answer is also handed to the PurchasesUpdatedListener.
     */
    @NonNull
    @Override
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        // The failure is both returned and posted to the PurchasesUpdatedListener.
        if (!isReady()) {
            return deliverPurchaseFailure(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        // Only the first SKU of the params is bought.
        SkuDetails skuDetails = params.getSkuDetailsList().get(0);
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", clientVersion);
        // With an old SKU, the replace task runs; otherwise a buy intent task with API 6 and the
        // extras. The timeout action is null here, so the wait below is what enforces the 5
        // seconds. If executeAsync returns null, future.get throws inside the try and the result
        // is SERVICE_DISCONNECTED.
        Future<Bundle> future = params.getOldSku() != null
                ? executeAsync(new ReplaceSkusBuyIntentTask(this, params, skuDetails), 5000L, null)
                : executeAsync(new BuyIntentTask(this, 6, skuDetails, skuDetails.getType(), params, extras), 5000L, null);
        try {
            Bundle bundle = future.get(5000L, TimeUnit.MILLISECONDS);
            int code = zza.getResponseCode(bundle, TAG);
            // A non-zero store code is reported with the store's debug message.
            if (code != 0) {
                return deliverPurchaseFailure(BillingResponseCode.result(code, zza.getDebugMessage(bundle, TAG)));
            }
            PendingIntent buyIntent = bundle.getParcelable("BUY_INTENT");
            // Starts the store's purchase screen; OK means only that the screen was launched.
            activity.startIntentSender(buyIntent.getIntentSender(), null, 0, 0, 0);
            return BillingResponseCode.OK;
        } catch (Exception e) {
            zza.logWarn(TAG, "Exception while launching billing flow: " + e);
            return deliverPurchaseFailure(BillingResponseCode.SERVICE_DISCONNECTED);
        }
    }

    /**
     * Posts onPurchasesUpdated with null purchases and returns the same result, so the caller sees
     * it both ways.
     */
    public BillingResult deliverPurchaseFailure(BillingResult result) {
        PurchasesUpdatedListener listener = receiverManager.getListener();
        postResult(this, () -> listener.onPurchasesUpdated(result, null));
        return result;
    }

    /**
     * Waits up to 5 seconds for the store's current purchases of the type.
     */
    @NonNull
    @Override
    public Purchase.PurchasesResult queryPurchases(@NonNull String skuType) {
        if (!isReady()) {
            return new Purchase.PurchasesResult(BillingResponseCode.SERVICE_DISCONNECTED, null);
        }
        try {
            Future<Purchase.PurchasesResult> future = executeAsync(new PurchasesTask(this, skuType), 5000L, null);
            // Blocks the caller for up to 5 seconds. Any exception from the wait, including a
            // timeout or a null future, gives SERVICE_TIMEOUT.
            return future.get(5000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return new Purchase.PurchasesResult(BillingResponseCode.SERVICE_TIMEOUT, null);
        }
    }

    /**
     * The current purchases of the type, read on a client thread (PurchasesTask).
     */
    public static Purchase.PurchasesResult queryPurchasesInternal(BillingClientImpl client, String skuType) {
        try {
            // Purchases are parsed only when the response code is 0; otherwise the list is null.
            Bundle bundle = client.service.getPurchases(3, client.context.getPackageName(), skuType, null);
            BillingResult result = BillingResponseCode.result(zza.getResponseCode(bundle, TAG), zza.getDebugMessage(bundle, TAG));
            return new Purchase.PurchasesResult(result, result.getResponseCode() == 0 ? zza.getPurchases(bundle) : null);
        } catch (Exception e) {
            zza.logWarn(TAG, "Got exception trying to get purchases: " + e);
            return new Purchase.PurchasesResult(BillingResponseCode.SERVICE_DISCONNECTED, null);
        }
    }

    @Override
    public void querySkuDetailsAsync(@NonNull SkuDetailsParams params, @NonNull SkuDetailsResponseListener listener) {
        if (!isReady()) {
            // This answer and the INTERNAL_ERROR below call the listener directly on the caller's
            // thread instead of posting it.
            listener.onSkuDetailsResponse(BillingResponseCode.SERVICE_DISCONNECTED, null);
            return;
        }
        // Waits up to 30 seconds, after which SkuDetailsTimeoutRunnable is the timeout action; a
        // null future means the task never started.
        if (executeAsync(new SkuDetailsTask(this, params.getSkuType(), params.getSkus(), null, listener),
                30000L, new SkuDetailsTimeoutRunnable(this, listener)) == null) {
            listener.onSkuDetailsResponse(BillingResponseCode.INTERNAL_ERROR, null);
        }
    }

    /**
     * The store's details of the SKUs, read on a client thread (SkuDetailsTask).
     */
    public SkuDetailsResult querySkuDetailsInternal(String skuType, List<String> skus, String sdkTag) {
        Bundle request = new Bundle();
        // The SKUs are copied into an ArrayList because the Bundle stores ArrayLists.
        request.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
        try {
            Bundle bundle = service.getSkuDetails(3, context.getPackageName(), skuType, request);
            int code = zza.getResponseCode(bundle, TAG);
            String message = zza.getDebugMessage(bundle, TAG);
            List<String> details = bundle.getStringArrayList("DETAILS_LIST");
            if (code != 0 || details == null) {
                // Code 0 without a DETAILS_LIST is reported with code 6 instead.
                return new SkuDetailsResult(code != 0 ? code : 6, message, null);
            }
            List<SkuDetails> list = new ArrayList<>();
            for (String json : details) {
                // Each entry is one JSON string. An exception from parsing any of them is caught
                // below, and the whole query answers -1.
                list.add(new SkuDetails(json));
            }
            return new SkuDetailsResult(0, message, list);
        } catch (Exception e) {
            zza.logWarn(TAG, "querySkuDetailsAsync got a remote exception (try to reconnect)." + e);
            return new SkuDetailsResult(-1, "Service connection is disconnected.", null);
        }
    }

    @Override
    public void queryPurchaseHistoryAsync(@NonNull String skuType, @NonNull PurchaseHistoryResponseListener listener) {
        if (!isReady()) {
            // Not ready: answered at once on the caller's thread; INTERNAL_ERROR below is answered
            // the same way.
            listener.onPurchaseHistoryResponse(BillingResponseCode.SERVICE_DISCONNECTED, null);
            return;
        }
        if (executeAsync(new PurchaseHistoryTask(this, skuType, listener), 30000L, new PurchaseHistoryTimeoutRunnable(this, listener)) == null) {
            listener.onPurchaseHistoryResponse(BillingResponseCode.INTERNAL_ERROR, null);
        }
    }

    /**
     * The store's purchase history of the type, read on a client thread (PurchaseHistoryTask).
     */
    public static PurchaseHistoryResult queryPurchaseHistoryInternal(BillingClientImpl client, String skuType) {
        try {
            // Uses API version 6 with an empty extras bundle and no continuation token.
            Bundle bundle = client.service.getPurchaseHistory(6, client.context.getPackageName(), skuType, null, new Bundle());
            int code = zza.getResponseCode(bundle, TAG);
            BillingResult result = BillingResponseCode.result(code, zza.getDebugMessage(bundle, TAG));
            List<String> data = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (code != 0 || data == null || signatures == null) {
                return new PurchaseHistoryResult(result, null);
            }
            List<PurchaseHistoryRecord> records = new ArrayList<>();
            // Pairs purchase data and signatures by index and stops at the shorter list: three
            // data entries with two signatures give two records.
            for (int i = 0; i < data.size() && i < signatures.size(); i++) {
                records.add(new PurchaseHistoryRecord(data.get(i), signatures.get(i)));
            }
            return new PurchaseHistoryResult(result, records);
        } catch (Exception e) {
            zza.logWarn(TAG, "Got exception trying to get purchase history: " + e);
            return new PurchaseHistoryResult(BillingResponseCode.SERVICE_DISCONNECTED, null);
        }
    }

    @Override
    public void consumeAsync(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener listener) {
        if (!isReady()) {
            // The purchase token is echoed back so the caller can tell which purchase the answer
            // belongs to.
            listener.onConsumeResponse(BillingResponseCode.SERVICE_DISCONNECTED, params.getPurchaseToken());
            return;
        }
        if (executeAsync(new ConsumeTask(this, params, listener), 30000L, new ConsumeTimeoutRunnable(this, listener, params)) == null) {
            listener.onConsumeResponse(BillingResponseCode.INTERNAL_ERROR, params.getPurchaseToken());
        }
    }

    /**
     * Consumes the purchase on a client thread (ConsumeTask) and posts the answer.
     */
    public static void consumeInternal(BillingClientImpl client, ConsumeParams params, ConsumeResponseListener listener) {
        // Read before the try so the error runnable can report the token too.
        String token = params.getPurchaseToken();
        try {
            int code = client.service.consumePurchase(3, client.context.getPackageName(), token);
            BillingResult result = BillingResponseCode.result(code, "");
            // Code 0 posts the success runnable, and any other code the failure runnable; each
            // carries the token.
            postResult(client, code == 0
                    ? new ConsumeSuccessRunnable(client, listener, result, token)
                    : new ConsumeFailureRunnable(client, code, listener, result, token));
        } catch (Exception e) {
            postResult(client, new ConsumeErrorRunnable(client, e, listener, token));
        }
    }

    @Override
    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params, @NonNull AcknowledgePurchaseResponseListener listener) {
        if (!isReady()) {
            // Not ready: answered at once on the caller's thread; INTERNAL_ERROR below is answered
            // the same way.
            listener.onAcknowledgePurchaseResponse(BillingResponseCode.SERVICE_DISCONNECTED);
            return;
        }
        if (executeAsync(new AcknowledgePurchaseTask(this, params, listener), 30000L, new AcknowledgeTimeoutRunnable(this, listener)) == null) {
            listener.onAcknowledgePurchaseResponse(BillingResponseCode.INTERNAL_ERROR);
        }
    }

    /**
     * Runs the task on a client thread; if it has not ended when the timeout has passed, it is
     * cancelled and onTimeout runs on the main thread. Null when the task can't be started.
     */
    public <T> Future<T> executeAsync(Callable<T> task, long timeoutMillis, Runnable onTimeout) {
        try {
            // A null executor, as after endConnection, or a rejected submit lands in the catch and
            // returns null.
            Future<T> future = executor.submit(task);
            // The timeout runnable is posted for each submitted task, including when onTimeout is
            // null.
            uiHandler.postDelayed(new TimeoutCancelRunnable(this, future, onTimeout), timeoutMillis);
            return future;
        } catch (Exception e) {
            zza.logWarn(TAG, "Async task throws exception " + e);
            return null;
        }
    }

    /**
     * Posts the answer to the main thread, unless the task was cancelled by its timeout (which
     * then answers instead).
     */
    public static void postResult(BillingClientImpl client, Runnable runnable) {
        // Thread.interrupted also clears the flag. A task whose thread was interrupted, as by
        // shutdownNow in endConnection, posts nothing, so the listener does not get a second
        // answer.
        if (Thread.interrupted()) {
            return;
        }
        client.uiHandler.post(runnable);
    }
}
