package app.oblanex.service;

import java.util.List;

/**
 * Fields are final. The files list is stored as passed in, without a copy.
 */
public final class AssetPackInfo {

    public final String packName;
    public final String hash;
    public final long size;
    public final List<BooleanHolder> files;
    public final int status;
    public final int errorCode;

    public AssetPackInfo(String packName, String hash, long size, List<BooleanHolder> files, int status, int errorCode) {
        this.packName = packName;
        this.hash = hash;
        this.size = size;
        this.files = files;
        this.status = status;
        this.errorCode = errorCode;
    }
}
