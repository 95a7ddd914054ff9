/*
 * Immutable implementation of Play Core's AssetPackState. The constructor stores the pack name,
 * status, error code, byte counts, progress percentage and update availability, and each accessor
 * returns its field unchanged. Equality and hashing cover all seven values. An instance equals any
 * AssetPackState whose accessors return the same values. toString lists every field in declaration
 * order.
 */
package app.oblanex.service;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.Objects;

/**
 * 表示资源包的状态信息，包括安装状态、下载进度、错误信息等
 */
public final class AssetPackStateValue extends AssetPackState {
    public final String name;
    public final int status;
    public final int errorCode;
    public final long bytesDownloaded;
    public final long totalBytesToDownload;
    public final int transferProgressPercentage;
    public final int updateAvailability;

    public AssetPackStateValue(String name, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload, int transferProgressPercentage, int updateAvailability) {
        // Only the name is checked for null; equals, hashCode and toString all dereference it, so
        // a null name is rejected here with a NullPointerException whose message is Null name.
        Objects.requireNonNull(name, "Null name");
        this.name = name;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.transferProgressPercentage = transferProgressPercentage;
        this.updateAvailability = updateAvailability;
    }

    /**
     * 获取下载进度百分比
     */
    @Override
    public final int transferProgressPercentage() {
        return this.transferProgressPercentage;
    }

    /**
     * 获取更新可用性状态
     */
    @Override
    public final int updateAvailability() {
        return this.updateAvailability;
    }

    /**
     * 获取已下载字节数
     */
    @Override
    public final long bytesDownloaded() {
        return this.bytesDownloaded;
    }

    /**
     * 获取资源包名称
     */
    @Override
    public final String name() {
        return this.name;
    }

    /**
     * 获取错误代码
     */
    @Override
    public final int errorCode() {
        return this.errorCode;
    }

    /**
     * 获取资源包状态
     */
    @Override
    public final int status() {
        return this.status;
    }

    /**
     * 获取要下载的总字节数
     */
    @Override
    public final long totalBytesToDownload() {
        return this.totalBytesToDownload;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any AssetPackState, not only this class, and reads the other object through its
        // accessors.
        if (!(obj instanceof AssetPackState)) {
            return false;
        }
        AssetPackState other = (AssetPackState) obj;
        // The name is compared with equals and the numbers with ==; the name is checked first, so
        // a name mismatch skips the remaining comparisons.
        return this.name.equals(other.name()) && this.status == other.status() && this.errorCode == other.errorCode() && this.bytesDownloaded == other.bytesDownloaded() && this.totalBytesToDownload == other.totalBytesToDownload() && this.transferProgressPercentage == other.transferProgressPercentage() && this.updateAvailability == other.updateAvailability();
    }

    @Override
    public final int hashCode() {
        // Starting from the name's hash, each step multiplies the running value by 1000003 and
        // XORs in the next field; int overflow simply wraps.
        int afterName = (this.name.hashCode() ^ 1000003) * 1000003;
        int afterStatus = this.status ^ afterName;
        int afterErrorCode = (afterStatus * 1000003) ^ this.errorCode;
        long downloaded = this.bytesDownloaded;
        // A long is folded into an int by XORing its high 32 bits into its low 32 bits, e.g. 2^32
        // + 5 folds to 1 ^ 5 = 4.
        int afterDownloaded = ((afterErrorCode * 1000003) ^ ((int) (downloaded ^ (downloaded >>> 32)))) * 1000003;
        long total = this.totalBytesToDownload;
        return ((((afterDownloaded ^ ((int) ((total >>> 32) ^ total))) * 1000003) ^ this.transferProgressPercentage) * 1000003) ^ this.updateAvailability;
    }

    @Override
    public final String toString() {
        String packName = this.name;
        int packStatus = this.status;
        int code = this.errorCode;
        long downloaded = this.bytesDownloaded;
        long total = this.totalBytesToDownload;
        int progress = this.transferProgressPercentage;
        int availability = this.updateAvailability;
        // The capacity is only a size hint for the fixed labels and numbers; a longer result just
        // makes the builder grow.
        StringBuilder sb = new StringBuilder(packName.length() + 217);
        sb.append("AssetPackState{name=").append(packName).append(", status=").append(packStatus).append(", errorCode=").append(code).append(", bytesDownloaded=").append(downloaded).append(", totalBytesToDownload=").append(total).append(", transferProgressPercentage=").append(progress).append(", updateAvailability=").append(availability).append("}");
        return sb.toString();
    }
}
