/*
 * Binder callback for one asset-module call. dispatch turns each incoming transaction code into a
 * call on one of the handler methods. Every handler except onKeepAliveResult first unbinds the
 * host's main connection through release; the keep-alive handler unbinds the keep-alive connection
 * instead. Only onError and onAcknowledged settle the task here. onStatesReceived and onTransfer
 * only log, so subclasses override them to produce a result.
 */
package app.oblanex.service;

import android.os.Bundle;
import android.os.Parcel;

import app.core.support.BinderStub;
import app.core.support.ParcelUtils;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.assetpacks.AssetPackException;

import java.util.List;

import vendor.play.core.lib.modules.internal.IAssetModuleServiceCallback;

/**
 * Receives the Play Store's answer to one asset-module call. Every answer releases the connection
 * it came over; an error fails the task. Subclasses turn the answers they expect into the result.
 */
public class TaskCallback<T> extends BinderStub implements IAssetModuleServiceCallback {
    public final AssetPackServiceImpl host;
    public final TaskCompletionSource<T> completionSource;

    public TaskCallback(AssetPackServiceImpl host, TaskCompletionSource<T> completionSource) {
        super(DESCRIPTOR);
        this.host = host;
        this.completionSource = completionSource;
    }

    /**
     * Unbinds the host's main connection. Each handler for an answer on that connection calls this
     * first, before logging or touching the task.
     */
    public final void release() {
        AssetPackServiceImpl.getMainManager(host).unbind();
    }

    @Override
    public void onStatesReceived(List<Bundle> sessions) {
        release();
        AssetPackServiceImpl.getLogger().logInfo("onGetSessionStates");
    }

    @Override
    public void onTransfer(Bundle result, Bundle options) {
        release();
        AssetPackServiceImpl.getLogger().logInfo("onGetChunkFileDescriptor");
    }

    @Override
    public void onKeepAliveResult(Bundle result, Bundle options) {
        // Keep-alive answers arrive over their own connection, so this unbinds that one rather
        // than calling release.
        AssetPackServiceImpl.getKeepAliveManager(host).unbind();
        AssetPackServiceImpl.getLogger().logInfo("onKeepAlive(%b)", result.getBoolean("keep_alive"));
    }

    @Override
    public void onError(Bundle error) {
        release();
        int errorCode = error.getInt("error_code");
        AssetPackServiceImpl.getLogger().logError("onError(%d)", errorCode);
        // trySetException does nothing if the task is already complete, so an error that arrives
        // after a result is dropped without throwing.
        completionSource.trySetException(new AssetPackException(errorCode));
    }

    @Override
    public void onAcknowledged(int code) {
        release();
        AssetPackServiceImpl.getLogger().logInfo("onAcknowledged(%d)", code);
        // A plain acknowledgement has no payload, so the task completes with null.
        completionSource.trySetResult(null);
    }

    @Override
    protected final boolean dispatch(int code, Parcel data) {
        // The named codes are decoded by their payload shape: the Bundle arguments are read from
        // the parcel in the order the handler takes them.
        switch (code) {
            case CODE_SESSION_STATES:
                onStatesReceived(data.createTypedArrayList(Bundle.CREATOR));
                return true;
            case CODE_ERROR:
                onError(ParcelUtils.readParcelable(data, Bundle.CREATOR));
                return true;
            case CODE_KEEP_ALIVE:
                onKeepAliveResult(ParcelUtils.readParcelable(data, Bundle.CREATOR),
                        ParcelUtils.readParcelable(data, Bundle.CREATOR));
                return true;
            case CODE_CHUNK_FILE_DESCRIPTOR:
                onTransfer(ParcelUtils.readParcelable(data, Bundle.CREATOR),
                        ParcelUtils.readParcelable(data, Bundle.CREATOR));
                return true;
            default:
                // Any other code from 2 to 15 is treated as a plain acknowledgement of that code.
                // Codes outside that range return false, which leaves the transaction unhandled
                // here.
                if (code < 2 || code > 15) {
                    return false;
                }
                onAcknowledged(code);
                return true;
        }
    }
}
