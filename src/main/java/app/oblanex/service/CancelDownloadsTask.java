/*
 * Asks the main manager's bound service to cancel downloads for a list of packs. execute turns the
 * names into module Bundles and sends them with the package name and a default Bundle, and a
 * TaskCallback tied to completer handles the answer.
 */
package app.oblanex.service;

import android.os.Bundle;
import android.os.RemoteException;

import app.core.support.CompletableTask;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

public final class CancelDownloadsTask extends CompletableTask {
    public final AssetPackServiceImpl host;
    public final List<String> packNames;
    public final TaskCompletionSource completer;

    /**
     * taskCompleter goes to the CompletableTask base, while completer is the one the remote answer
     * completes.
     */
    public CancelDownloadsTask(AssetPackServiceImpl host, TaskCompletionSource taskCompleter, List<String> packNames, TaskCompletionSource completer) {
        super(taskCompleter);
        this.host = host;
        this.packNames = packNames;
        this.completer = completer;
    }

    @Override
    public final void execute() {
        ArrayList<Bundle> modules = AssetPackServiceImpl.createModuleBundles(packNames);
        try {
            AssetPackServiceImpl.getMainManager(host).getBoundService().cancelDownloads(
                    AssetPackServiceImpl.getPackageName(host),
                    modules,
                    AssetPackServiceImpl.createDefaultBundle(),
                    new TaskCallback<>(host, completer));
        } catch (RemoteException exception) {
            // A RemoteException is only logged with the pack names; completer is left untouched on
            // this path.
            AssetPackServiceImpl.getLogger().logException(exception, "cancelDownloads(%s)", packNames);
        }
    }
}
