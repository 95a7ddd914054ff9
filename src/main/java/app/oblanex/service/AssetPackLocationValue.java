/*
 * Value object holding a pack's storage method code and two optional paths in final fields, with
 * equals, hashCode and toString all built over those same three values. Equality goes through the
 * AssetPackLocation getters, so it can match another AssetPackLocation implementation that reports
 * the same values.
 */
package app.oblanex.service;

import androidx.annotation.Nullable;

public final class AssetPackLocationValue extends AssetPackLocation {
    public final int packStorageMethod;
    public final String path;
    public final String assetsPath;

    /**
     * Either path may be null, and equals, hashCode and toString each handle null for both.
     */
    public AssetPackLocationValue(int packStorageMethod, @Nullable String path, @Nullable String assetsPath) {
        this.packStorageMethod = packStorageMethod;
        this.path = path;
        this.assetsPath = assetsPath;
    }

    @Override
    @Nullable
    public final String assetsPath() {
        return assetsPath;
    }

    @Override
    public final int packStorageMethod() {
        return packStorageMethod;
    }

    @Override
    @Nullable
    public final String path() {
        return path;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // A null argument fails instanceof, so equals(null) returns false.
        if (other instanceof AssetPackLocation) {
            AssetPackLocation that = (AssetPackLocation) other;
            if (packStorageMethod == that.packStorageMethod()) {
                // Two null paths count as equal; a null and a non-null path do not.
                if (path == null ? that.path() == null : path.equals(that.path())) {
                    String otherAssetsPath = that.assetsPath();
                    if (assetsPath == null ? otherAssetsPath == null : assetsPath.equals(otherAssetsPath)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals, in the same order, so equal objects hash alike.
        int methodHash = (packStorageMethod ^ 1000003) * 1000003;
        // A null path hashes as 0, so null and any string whose hashCode is 0 only collide, and
        // equals still tells them apart.
        int pathHash = path == null ? 0 : path.hashCode();
        // The int multiplications may overflow and wrap; that is harmless for a hash.
        int combined = (methodHash ^ pathHash) * 1000003;
        int assetsPathHash = assetsPath != null ? assetsPath.hashCode() : 0;
        return combined ^ assetsPathHash;
    }

    @Override
    public final String toString() {
        int status = packStorageMethod;
        String path = this.path;
        String assets = this.assetsPath;
        // String.valueOf prints a null path as "null", giving for example
        // AssetPackLocation{packStorageMethod=0, path=null, assetsPath=null}.
        String pathStr = String.valueOf(path);
        String assetsStr = String.valueOf(assets);
        int length = pathStr.length();
        int assetsLength = assetsStr.length();
        // 68 is the 57 fixed characters plus 11, the longest int text; it only sizes the builder.
        return new StringBuilder(length + 68 + assetsLength).append("AssetPackLocation{packStorageMethod=").append(status).append(", path=").append(pathStr).append(", assetsPath=").append(assetsStr).append("}").toString();
    }
}
