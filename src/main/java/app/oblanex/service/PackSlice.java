/*
 * Holds the description of one pack slice: its id, hash, size, file entries, and compression and
 * patch format codes. The fields are final, but the files list is kept as given and is not copied.
 */
package app.oblanex.service;

import java.util.List;

public final class PackSlice {

    public final String sliceId;
    public final String hash;
    public final long size;
    public final List<BooleanHolder> files;
    public final int compressionFormat;
    public final int patchFormat;

    public PackSlice(String sliceId, String hash, long size, List<BooleanHolder> files, int compressionFormat, int patchFormat) {
        this.sliceId = sliceId;
        this.hash = hash;
        this.size = size;
        this.files = files;
        this.compressionFormat = compressionFormat;
        this.patchFormat = patchFormat;
    }
}
