package app.oblanex.service;

import java.util.List;

/**
 * status is the only mutable field. The session store overwrites it as updates arrive and packs
 * complete.
 */
public final class PackMetadata {

    public final String packName;
    public final long packVersion;
    public int status;
    public final long totalBytes;
    public final List<AssetPackInfo> chunks;

    public PackMetadata(String packName, long packVersion, int status, long totalBytes, List<AssetPackInfo> chunks) {
        this.packName = packName;
        this.packVersion = packVersion;
        this.status = status;
        this.totalBytes = totalBytes;
        this.chunks = chunks;
    }
}
