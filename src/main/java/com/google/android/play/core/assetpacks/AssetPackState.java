package com.google.android.play.core.assetpacks;

import android.os.Bundle;

import app.core.support.ColonJoiner;
import app.oblanex.service.AssetPackStateValue;
import app.oblanex.service.IntResolver;
import app.oblanex.service.ProgressTracker;

/**
 * State of one asset pack: status, error, bytes and transfer progress.
 */
public abstract class AssetPackState {

    public abstract String name();

    public abstract int status();

    public abstract int errorCode();

    public abstract long bytesDownloaded();

    public abstract long totalBytesToDownload();

    public abstract int transferProgressPercentage();

    public abstract int updateAvailability();

    /** transferProgress runs from 0 to 1; it is kept as a whole percentage. */
    public static AssetPackState create(String name, int status, int errorCode, long bytesDownloaded,
            long totalBytesToDownload, double transferProgress, int updateAvailability) {
        return new AssetPackStateValue(name, status, errorCode, bytesDownloaded, totalBytesToDownload,
                (int) Math.rint(100.0d * transferProgress), updateAvailability);
    }

    /**
     * Reads the pack's "status:", "error_code:", "bytes_downloaded:", "total_bytes_to_download:"
     * and "update_availability:" keys; the status goes through the resolver and the progress comes
     * from the tracker.
     */
    public static AssetPackState fromBundle(Bundle bundle, String packName, ProgressTracker tracker,
            IntResolver resolver) {
        int status = resolver.resolve(bundle.getInt(ColonJoiner.joinPair("status", packName)), packName);
        return create(packName, status,
                bundle.getInt(ColonJoiner.joinPair("error_code", packName)),
                bundle.getLong(ColonJoiner.joinPair("bytes_downloaded", packName)),
                bundle.getLong(ColonJoiner.joinPair("total_bytes_to_download", packName)),
                tracker.getProgress(packName),
                bundle.getInt(ColonJoiner.joinPair("update_availability", packName)));
    }
}
