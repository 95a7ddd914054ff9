package app.oblanex.service;

import androidx.annotation.Nullable;

public final class AssetPackLocation extends PackStatus {
    public final int packStorageMethod;
    public final String path;
    public final String assetsPath;

    /**
     * The fields map onto the getters crosswise: getStatus returns packStorageMethod, getErrorCode
     * returns path, and getPackName returns assetsPath.
     */
    public AssetPackLocation(int packStorageMethod, @Nullable String path, @Nullable String assetsPath) {
        this.packStorageMethod = packStorageMethod;
        this.path = path;
        this.assetsPath = assetsPath;
    }

    @Override
    @Nullable
    public final String getPackName() {
        return assetsPath;
    }

    @Override
    public final int getStatus() {
        return packStorageMethod;
    }

    @Override
    @Nullable
    public final String getErrorCode() {
        return path;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof PackStatus) {
            PackStatus that = (PackStatus) other;
            if (packStorageMethod == that.getStatus()) {
                String a = path;
                if (a == null ? that.getErrorCode() == null : a.equals(that.getErrorCode())) {
                    String b = assetsPath;
                    String c = that.getPackName();
                    if (b == null ? c == null : b.equals(c)) {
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
        int result = packStorageMethod;
        int h1 = (result ^ 1000003) * 1000003;
        String p = path;
        int h2 = p == null ? 0 : p.hashCode();
        int result3 = (h1 ^ h2) * 1000003;
        String a = assetsPath;
        int a1 = a != null ? a.hashCode() : 0;
        return result3 ^ a1;
    }

    @Override
    public final String toString() {
        int status = packStorageMethod;
        String path = this.path;
        String assets = this.assetsPath;
        String pathStr = String.valueOf(path);
        String assetsStr = String.valueOf(assets);
        int length = pathStr.length();
        int assetsLength = assetsStr.length();
        // 68 is the 57 fixed characters plus 11, the longest int text; it only sizes the builder.
        return new StringBuilder(length + 68 + assetsLength).append("AssetPackLocation{packStorageMethod=").append(status).append(", path=").append(pathStr).append(", assetsPath=").append(assetsStr).append("}").toString();
    }
}
