/*
 * Builds a snapshot of asset pack states from a service Bundle. The shorter fromBundle overloads
 * fill in an empty requested list and PassThroughResolver.INSTANCE, then the full overload reads
 * one state per name in pack_names and passes the map with the total byte count to create.
 */
package app.oblanex.service;

import android.os.Bundle;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AssetPackStates {
    public abstract Map<String, AssetPackState> getPackStates();

    public abstract long getTotalBytesToDownload();

    public static AssetPackStates create(long totalBytesToDownload, Map<String, AssetPackState> packStates) {
        return new AssetPackStatesValue(totalBytesToDownload, packStates);
    }

    public static AssetPackStates fromBundle(Bundle bundle, ProgressTracker progressTracker) {
        return fromBundle(bundle, progressTracker, new ArrayList());
    }

    public static AssetPackStates fromBundle(Bundle bundle, ProgressTracker progressTracker, List<String> requestedPackNames) {
        return fromBundle(bundle, progressTracker, requestedPackNames, PassThroughResolver.INSTANCE);
    }

    public static AssetPackStates fromBundle(Bundle bundle, ProgressTracker progressTracker, List<String> requestedPackNames, IntResolver intResolver) {
        List<String> packNames = bundle.getStringArrayList("pack_names");
        Map<String, AssetPackState> packStates = new HashMap<>();
        // The Bundle must carry pack_names; without it packNames is null and size() fails.
        int size = packNames.size();
        for (int i = 0; i < size; i++) {
            String packName = packNames.get(i);
            packStates.put(packName, AssetPackState.fromBundle(bundle, packName, progressTracker, intResolver));
        }
        // Requested names are written after the Bundle's entries, so a name present in both keeps
        // the fixed state below and loses the one read from the Bundle.
        for (String packName : requestedPackNames) {
            // Every requested pack gets the same fixed arguments, whatever the Bundle says about
            // it.
            packStates.put(packName, AssetPackState.create(packName, 4, 0, 0L, 0L, 0.0d, 1));
        }
        // A missing total_bytes_to_download key reads as 0.
        return create(bundle.getLong("total_bytes_to_download"), packStates);
    }
}
