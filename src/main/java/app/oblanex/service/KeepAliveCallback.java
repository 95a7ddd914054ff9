package app.oblanex.service;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Base callback handling runs first; afterwards the owner's keep-alive flag always ends up false,
 * and the owner keeps alive again only if the response asks to.
 */
public final class KeepAliveCallback extends TaskCallback<Void> {
    public final AssetPackServiceImpl owner;

    public KeepAliveCallback(AssetPackServiceImpl service, TaskCompletionSource completion) {
        super(service, completion);
        this.owner = service;
    }

    @Override
    public final void onKeepAliveResult(Bundle response, Bundle sessionData) {
        super.onKeepAliveResult(response, sessionData);
        // The flag must be true when this result arrives; if it was already false, only an error
        // is logged.
        if (!AssetPackServiceImpl.getKeptAlive(owner).compareAndSet(true, false)) {
            AssetPackServiceImpl.getLogger().logError("Expected keepingAlive to be true, but was false.");
        }
        boolean keepAlive = response.getBoolean("keep_alive");
        if (keepAlive) {
            owner.keepAlive();
        }
    }
}
