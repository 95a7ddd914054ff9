/*
 * Retries notifyModuleCompleted on the owning AssetPackServiceImpl when the call reports an error,
 * up to a set number of attempts.
 */
package app.oblanex.service;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class NotifyModuleRetryCallback extends TaskCallback<Void> {

    public final AssetPackServiceImpl owner;
    public final int sessionId;
    public final String packName;
    public final int retriesLeft;

    public NotifyModuleRetryCallback(AssetPackServiceImpl owner, TaskCompletionSource taskCompletionSource, int sessionId, String packName, int retriesRemaining) {
        super(owner, taskCompletionSource);
        this.owner = owner;
        this.sessionId = sessionId;
        this.packName = packName;
        this.retriesLeft = retriesRemaining;
    }

    @Override
    public final void onError(Bundle bundle) {
        // The connection is released on every error, whether or not a retry follows.
        AssetPackServiceImpl.getMainManager(this.owner).unbind();
        int errorCode = bundle.getInt("error_code");
        AssetPackServiceImpl.getLogger().logError("onError(%d), retrying notifyModuleCompleted...", errorCode);
        // At 0 the error is only logged. Otherwise the call repeats with the count lowered by one,
        // so a start of 2 allows at most two repeats from this chain.
        if (this.retriesLeft > 0) {
            AssetPackServiceImpl.notifyModuleCompleted(
                    this.owner, this.sessionId, this.packName, this.retriesLeft - 1);
        }
    }
}
