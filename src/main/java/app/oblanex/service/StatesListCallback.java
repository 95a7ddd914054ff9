/*
 * Task callback that lets the base class handle the received session bundles first, then turns
 * them into states through the owning service and completes the task with that list.
 */
package app.oblanex.service;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public final class StatesListCallback extends TaskCallback<List<String>> {
    public final AssetPackServiceImpl owner;

    public StatesListCallback(AssetPackServiceImpl service, TaskCompletionSource completion) {
        super(service, completion);
        this.owner = service;
    }

    @Override
    public final void onStatesReceived(List<Bundle> nestedSessions) {
        super.onStatesReceived(nestedSessions);
        List states = AssetPackServiceImpl.getSessionStates(owner, nestedSessions);
        completionSource.setResult(states);
    }
}
