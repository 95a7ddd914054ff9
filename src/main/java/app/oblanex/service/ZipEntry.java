/*
 * Describes one zip entry by its name, size, compression method, partial and end-of-archive flags,
 * and raw header bytes. isDirectory and isStored are derived from the name and the method. equals,
 * hashCode and toString cover all six fields, and the header array is compared by content through
 * Arrays. The fields are public and mutable, so a changed entry changes its hash.
 */
package app.oblanex.service;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class ZipEntry {

    @Nullable
    public String name;

    public long size;
    public int compressionMethod;

    public boolean isPartial;
    public boolean isEndOfArchive;

    @Nullable
    public byte[] headerBytes;

    public ZipEntry() {}

    public ZipEntry(@Nullable String name, long size, int compressionMethod, boolean isPartial, boolean isEndOfArchive, @Nullable byte[] headerBytes) {
        this();
        this.name = name;
        this.size = size;
        this.compressionMethod = compressionMethod;
        this.isPartial = isPartial;
        this.isEndOfArchive = isEndOfArchive;
        this.headerBytes = headerBytes;
    }

    /**
     * Takes headerBytes before isEndOfArchive and reorders them for the constructor. A caller
     * switching between create and the constructor must swap those two arguments.
     */
    public static ZipEntry create(@Nullable String name, long size, int compressionMethod, boolean isPartial, byte[] headerBytes, boolean isEndOfArchive) {
        return new ZipEntry(name, size, compressionMethod, isPartial, isEndOfArchive, headerBytes);
    }

    @Nullable
    public byte[] getHeaderBytes() {
        return this.headerBytes;
    }

    /**
     * A null name gives false rather than throwing. "dir/" is a directory, while "dir/a" and "dir"
     * are not.
     */
    public final boolean isDirectory() {
        return (getName() == null) ? false : getName().endsWith("/");
    }

    /**
     * In the zip format, method 0 means stored without compression, so any other method value
     * gives false.
     */
    public final boolean isStored() {
        return getCompressionMethod() == 0;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    public int getCompressionMethod() {
        return this.compressionMethod;
    }

    public long getSize() {
        return this.size;
    }

    public boolean isPartial() {
        return this.isPartial;
    }

    public boolean isEndOfArchive() {
        return this.isEndOfArchive;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof ZipEntry) {
            ZipEntry entry = (ZipEntry) other;
            // Arrays.equals compares the headers byte by byte and treats two null arrays as equal,
            // and the names are compared null-safely.
            if ((this.name != null ? this.name.equals(entry.getName()) : entry.getName() == null) &&
                    this.size == entry.getSize() &&
                    this.compressionMethod == entry.getCompressionMethod() &&
                    this.isPartial == entry.isPartial() &&
                    this.isEndOfArchive == entry.isEndOfArchive() &&
                    Arrays.equals(this.headerBytes, entry.headerBytes))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same fold as SliceCheckpoint with multiplier 1000003. The booleans map to 1231 and
     * 1237, as Boolean.hashCode does, and Arrays.hashCode returns 0 for a null header.
     */
    public int hashCode() {
        String name = this.name;
        int nameHash = name == null ? 0 : name.hashCode();
        long size = this.size;
        return (((((nameHash ^ 1000003) * 1000003 ^ (int) (size ^ size >>> 32)) * 1000003 ^ this.compressionMethod) * 1000003
                ^ (this.isPartial ? 1231 : 1237)) * 1000003 ^ (this.isEndOfArchive ? 1231 : 1237)) * 1000003
                ^ Arrays.hashCode(this.headerBytes);
    }

    public String toString() {
        String entryName = this.name;
        long entrySize = this.size;
        int method = this.compressionMethod;
        boolean partial = this.isPartial;
        boolean endOfArchive = this.isEndOfArchive;
        // Arrays.toString returns "null" for a null array, so header is never null here.
        String header = Arrays.toString(this.headerBytes);
        int nameLength = String.valueOf(entryName).length();
        StringBuilder builder = new StringBuilder(nameLength + 126 + String.valueOf(header).length());
        builder.append("ZipEntry{name=");
        builder.append(entryName);
        builder.append(", size=");
        builder.append(entrySize);
        builder.append(", compressionMethod=");
        builder.append(method);
        builder.append(", isPartial=");
        builder.append(partial);
        builder.append(", isEndOfArchive=");
        builder.append(endOfArchive);
        builder.append(", headerBytes=");
        builder.append(header);
        builder.append("}");
        return builder.toString();
    }
}
