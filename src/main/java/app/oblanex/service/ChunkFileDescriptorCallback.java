/*
 * TaskCallback variant that first runs the base transfer handling, then completes the task with
 * the ParcelFileDescriptor stored under chunk_file_descriptor.
 */
package app.oblanex.service;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ChunkFileDescriptorCallback extends TaskCallback<ParcelFileDescriptor> {
    public ChunkFileDescriptorCallback(AssetPackServiceImpl host, TaskCompletionSource completer) {
        super(host, completer);
    }

    @Override
    public final void onTransfer(Bundle extras, Bundle bundle) {
        super.onTransfer(extras, bundle);
        completionSource.setResult((ParcelFileDescriptor) extras.getParcelable("chunk_file_descriptor"));
    }
}
