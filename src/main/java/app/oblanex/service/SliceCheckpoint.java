/*
 * Holds one slice's extraction progress as five plain values: status, file path, offset, remaining
 * bytes and previous chunk number. The fields are public and mutable, while equals and hashCode
 * read all five. A checkpoint changed after it is used as a hash key will therefore no longer be
 * found under its old hash. The path is compared null-safely, and two null paths count as equal.
 */
package app.oblanex.service;

import androidx.annotation.Nullable;

public final class SliceCheckpoint {
    public int fileExtractionStatus;

    @Nullable
    public String filePath;

    public long fileOffset;
    public long remainingBytes;
    public int previousChunk;

    public SliceCheckpoint() {}

    /**
     * Assigns all five fields after the empty constructor, so no field keeps a default value.
     */
    public SliceCheckpoint(int status, @Nullable String filePath, long offset, long remaining, int prevChunk) {
        this();
        this.fileExtractionStatus = status;
        this.filePath = filePath;
        this.fileOffset = offset;
        this.remainingBytes = remaining;
        this.previousChunk = prevChunk;
    }

    public int getFileExtractionStatus() {
        return this.fileExtractionStatus;
    }

    @Nullable
    public String getFilePath() {
        return this.filePath;
    }

    public long getFileOffset() {
        return this.fileOffset;
    }

    public long getRemainingBytes() {
        return this.remainingBytes;
    }

    public int getPreviousChunk() {
        return this.previousChunk;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof SliceCheckpoint) {
            SliceCheckpoint check = (SliceCheckpoint)other;
            if (this.fileExtractionStatus == check.getFileExtractionStatus() &&
                    (this.filePath != null ? this.filePath.equals(check.getFilePath()) : check.getFilePath() == null) &&
                    this.fileOffset == check.getFileOffset() &&
                    this.remainingBytes == check.getRemainingBytes() &&
                    this.previousChunk == check.getPreviousChunk()
            ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Folds the fields in the order status, path, offset, remaining, previousChunk as h = h *
     * 1000003 ^ next, starting from status ^ 1000003. int overflow wraps. Each long is folded by
     * XORing its high and low halves. For example, an offset of 1L << 32 contributes 1.
     */
    public int hashCode() {
        int status = this.fileExtractionStatus;
        status ^= 1000003;
        int statusHash = status * 1000003;
        String path = this.filePath;
        int pathHash;
        // A null path contributes 0, matching equals, which treats two null paths as equal.
        if (path == null) {
            pathHash = 0;
        } else {
            pathHash = path.hashCode();
        }
        long offset = this.fileOffset;
        int offsetHash = (int)(offset ^ offset >>> 32);
        long remaining = this.remainingBytes;
        int remainingHash = (int)(remaining >>> 32 ^ remaining);
        return (remainingHash ^ (offsetHash ^ (statusHash ^ pathHash) * 1000003) * 1000003) * 1000003 ^ this.previousChunk;
    }

    public String toString() {
        int status = this.fileExtractionStatus;
        String path = this.filePath;
        long offset = this.fileOffset;
        long remaining = this.remainingBytes;
        int chunk = this.previousChunk;
        int pathLength = String.valueOf(path).length();
        // The capacity is only a size hint, and the builder grows past it. String.valueOf makes a
        // null path count as the four characters append writes for it.
        StringBuilder builder = new StringBuilder(pathLength + 157);
        builder.append("SliceCheckpoint{fileExtractionStatus=");
        builder.append(status);
        builder.append(", filePath=");
        builder.append(path);
        builder.append(", fileOffset=");
        builder.append(offset);
        builder.append(", remainingBytes=");
        builder.append(remaining);
        builder.append(", previousChunk=");
        builder.append(chunk);
        builder.append("}");
        return builder.toString();
    }
}
