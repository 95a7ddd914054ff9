/*
 * Immutable value holding a total download size in bytes and a map of pack names to their states,
 * with equality, hashing and text built from both fields.
 */
package app.oblanex.service;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.Map;

public final class AssetPackStatesValue extends AssetPackStates {
    public final long totalBytes;
    public final Map<String, AssetPackState> packStates;

    public AssetPackStatesValue(long totalBytes, Map<String, AssetPackState> packStates) {
        this.totalBytes = totalBytes;
        this.packStates = packStates;
    }

    @Override
    public final long getTotalBytesToDownload() {
        return totalBytes;
    }

    @Override
    public final Map<String, AssetPackState> getPackStates() {
        return packStates;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality accepts any AssetPackStates and compares through its getters, so an instance of
        // another subclass with the same total and map is equal.
        if (obj instanceof AssetPackStates) {
            AssetPackStates that = (AssetPackStates) obj;
            if (totalBytes == that.getTotalBytesToDownload()) {
                Map<String, AssetPackState> otherPacks = that.getPackStates();
                if (packStates.equals(otherPacks)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long total = totalBytes;
        int totalHash = (int) (total ^ total >>> 32);
        // Folds the long's two halves into an int, then mixes it with the map's hash by the
        // multiplier 1000003, so equal values hash equally.
        int combined = (totalHash ^ 1000003) * 1000003;
        return combined ^ packStates.hashCode();
    }

    @Override
    public final String toString() {
        long size = totalBytes;
        Map<String, AssetPackState> states = this.packStates;
        String stateStr = String.valueOf(states);
        int length = stateStr.length();
        // Presizes the builder: 41 fixed characters plus up to 20 for the long, plus the map text.
        return new StringBuilder(length + 61).append("AssetPackStates{totalBytes=").append(size).append(", packStates=").append(stateStr).append("}").toString();
    }
}
