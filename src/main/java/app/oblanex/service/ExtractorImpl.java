/*
 * Wraps the service's asynchronous chunk-descriptor task in a blocking call and turns the
 * descriptor into an InputStream. Each failure, whether a null descriptor, a failed task or an
 * interrupt, becomes bv carrying the session id.
 */
package app.oblanex.service;

import android.os.ParcelFileDescriptor;

import app.core.support.Provider;

import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.assetpacks.bv;

import java.io.InputStream;
import java.util.concurrent.ExecutionException;

/**
 * Opens the stream of one downloaded chunk through the asset-pack service. Blocks, so it must run
 * off the main thread.
 */
public final class ExtractorImpl {
    public final Provider<AssetPackService> service;

    public ExtractorImpl(Provider<AssetPackService> service) {
        this.service = service;
    }

    public final InputStream openChunk(int sessionId, String packName, String sliceId, int chunkNumber) {
        try {
            // Tasks.await blocks until the task finishes; a failed task surfaces here as
            // ExecutionException.
            ParcelFileDescriptor descriptor = Tasks.await(
                    service.get().getChunkFileDescriptor(sessionId, packName, sliceId, chunkNumber));
            if (descriptor == null || descriptor.getFileDescriptor() == null) {
                throw new bv(String.format("Got null file descriptor for pack %s slice %s chunk %d.",
                        packName, sliceId, chunkNumber), sessionId);
            }
            // The returned stream closes the descriptor when it is closed, so the caller must
            // close the stream.
            return new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
        } catch (ExecutionException e) {
            throw new bv(String.format("Error opening chunk file descriptor for slice %s: %s",
                    sliceId, e.getCause()), sessionId);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that code further up the stack still sees the
            // interruption.
            Thread.currentThread().interrupt();
            throw new bv("Interrupted while opening chunk file descriptor.", sessionId);
        }
    }
}
