// Stand-in for the Play Store's asset-module service interface (AIDL
// com.google.android.play.core.assetpacks.protocol.IAssetModuleService), not served by any registry.
package vendor.play.core.lib.modules.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IAssetModuleService extends IInterface {
    String DESCRIPTOR = "com.google.android.play.core.assetpacks.protocol.IAssetModuleService";

    void syncPacks(String packageName, Bundle request, IAssetModuleServiceCallback callback) throws RemoteException;

    void notifyChunkTransferred(String packageName, Bundle slice, Bundle options, IAssetModuleServiceCallback callback) throws RemoteException;

    void notifyModuleCompleted(String packageName, Bundle module, Bundle options, IAssetModuleServiceCallback callback) throws RemoteException;

    void notifySessionFailed(String packageName, Bundle session, Bundle options, IAssetModuleServiceCallback callback) throws RemoteException;

    void keepAlive(String packageName, Bundle options, IAssetModuleServiceCallback callback) throws RemoteException;

    void getChunkFileDescriptor(String packageName, Bundle slice, Bundle options, IAssetModuleServiceCallback callback) throws RemoteException;

    void cancelDownloads(String packageName, List<Bundle> modules, Bundle options, IAssetModuleServiceCallback callback) throws RemoteException;
}
