/*
 * Pack-level data from a session Bundle: name, version, total bytes and slices. Only status is
 * mutable, and ExtractorSessionStore updates it.
 */
package app.oblanex.service;

import java.util.List;

public final class PackMetadata {

    public final String packName;
    public final long packVersion;
    public int status;
    public final long totalBytes;
    public final List<PackSlice> slices;

    public PackMetadata(String packName, long packVersion, int status, long totalBytes, List<PackSlice> slices) {
        this.packName = packName;
        this.packVersion = packVersion;
        this.status = status;
        this.totalBytes = totalBytes;
        this.slices = slices;
    }
}
