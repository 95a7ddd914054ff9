package app.oblanex.service;

import app.core.support.Provider;

import com.google.android.play.core.assetpacks.bv;

import java.io.IOException;

/**
 * Patch step of a slice. The service asks for no patch format (supported_patch_formats is sent
 * empty), so a patched slice fails its session.
 */
public final class PatchHandler {
    public final AssetPackStorage storage;
    public final Provider<AssetPackService> service;

    public PatchHandler(AssetPackStorage storage, Provider<AssetPackService> service) {
        this.storage = storage;
        this.service = service;
    }

    public final void handle(SlicePatchInfo entry) {
        try {
            entry.sliceStream.close();
        } catch (IOException ignored) {
            // The session fails either way.
        }
        throw new bv(String.format("Patch format %d of slice %s is not supported.", entry.sliceFlags,
                entry.sliceName), entry.sessionId);
    }
}
