/*
 * Checks one slice's unverified file against its expected digest and, only on a match, renames it
 * to the verified path, whose existence nextTaskFor reads as that slice being done. A missing
 * file, a digest error, a mismatch or a failed rename each throws bv with the session id, and the
 * unverified file stays where it was.
 */
package app.oblanex.service;

import com.google.android.play.core.assetpacks.bv;

import java.io.File;
import java.util.Collections;

/**
 * Verifies a fully extracted slice against its SHA-256 and moves it to the verified slices.
 */
public final class SliceVerificationHandler {
    public final AssetPackStorage storage;

    public SliceVerificationHandler(AssetPackStorage storage) {
        this.storage = storage;
    }

    public final void handle(SliceVerificationInfo info) {
        File unverified = storage.getUnverifiedSliceFile(info.packName, info.appVersionCode, info.packVersion, info.sliceId);
        if (!unverified.exists()) {
            throw new bv(String.format("Cannot find unverified files for slice %s.", info.sliceId), info.sessionId);
        }
        String digest;
        try {
            // The digest covers only this one file. It is compared as text with info.checksum, so
            // both must use the same text form.
            digest = FileUtils.computeSha256(Collections.singletonList(unverified));
        } catch (Exception e) {
            throw new bv(String.format("Could not digest slice %s: %s", info.sliceId, e), info.sessionId);
        }
        if (!digest.equals(info.checksum)) {
            throw new bv(String.format("Verification failed for slice %s.", info.sliceId), info.sessionId);
        }
        File verified = storage.getVerifiedSliceFile(info.packName, info.appVersionCode, info.packVersion, info.sliceId);
        // The verified parent directory may not exist yet. The result of mkdirs is ignored, and
        // the result of renameTo alone decides success.
        verified.getParentFile().mkdirs();
        if (!unverified.renameTo(verified)) {
            throw new bv(String.format("Failed to move slice %s after verification.", info.sliceId), info.sessionId);
        }
    }
}
