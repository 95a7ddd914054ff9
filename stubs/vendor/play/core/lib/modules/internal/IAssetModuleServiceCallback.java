// Stand-in for the Play Store's asset-module callback interface (AIDL
// com.google.android.play.core.assetpacks.protocol.IAssetModuleServiceCallback): the answers the
// Play Store sends back. Transaction codes are those of the protocol.
package vendor.play.core.lib.modules.internal;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface IAssetModuleServiceCallback extends IInterface {
    String DESCRIPTOR = "com.google.android.play.core.assetpacks.protocol.IAssetModuleServiceCallback";
    int CODE_SESSION_STATES = 5;
    int CODE_ERROR = 7;
    int CODE_KEEP_ALIVE = 11;
    int CODE_CHUNK_FILE_DESCRIPTOR = 12;

    /** Answer to syncPacks: one session bundle per pack. */
    void onStatesReceived(List<Bundle> sessions);

    /** Answer to getChunkFileDescriptor; the first bundle holds "chunk_file_descriptor". */
    void onTransfer(Bundle result, Bundle options);

    /** Answer to keepAlive; the first bundle holds "keep_alive". */
    void onKeepAliveResult(Bundle result, Bundle options);

    /** Any call failed; the bundle holds "error_code". */
    void onError(Bundle error);

    /** Any other answer (notifications acknowledged). */
    void onAcknowledged(int code);
}
