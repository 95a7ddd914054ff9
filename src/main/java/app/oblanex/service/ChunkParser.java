package app.oblanex.service;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Collects the bytes of one ZIP local file header, which may arrive in pieces, and describes it.
 * Any other record signature (the central directory) marks the end of the entries.
 */
public final class ChunkParser {
    public static final int HEADER_SIZE = 30;
    public static final long LOCAL_HEADER_SIGNATURE = 0x04034b50L;

    public byte[] headerBytes = new byte[HEADER_SIZE];
    public int length;

    /** Adds bytes to the header; a header already complete is dropped first. */
    public final void parse(byte[] data, int offset, int count) {
        if (isComplete()) {
            length = 0;
        }
        append(data, offset, count);
    }

    /**
     * Takes from data only the bytes the header still lacks. Returns -1 when they were not enough,
     * else the number of bytes taken.
     */
    public final int feed(byte[] data, int offset, int count) {
        int taken = 0;
        if (length < 4) {
            taken = Math.min(4 - length, count);
            append(data, offset, taken);
            if (length < 4) {
                return -1;
            }
        }
        if (isEndOfArchive()) {
            return taken;
        }
        if (length < HEADER_SIZE) {
            int more = Math.min(HEADER_SIZE - length, count - taken);
            append(data, offset + taken, more);
            taken += more;
            if (length < HEADER_SIZE) {
                return -1;
            }
        }
        int more = Math.min(getHeaderSize() - length, count - taken);
        append(data, offset + taken, more);
        taken += more;
        return length < getHeaderSize() ? -1 : taken;
    }

    /** The header collected by feed; the parser then starts on the next one. */
    public final ZipEntry nextEntry() {
        ZipEntry entry = getEntry();
        length = 0;
        return entry;
    }

    /** Fixed part plus file name and extra field; 30 while those lengths are unknown. */
    public final int getHeaderSize() {
        if (length < HEADER_SIZE) {
            return HEADER_SIZE;
        }
        return HEADER_SIZE + FileUtils.readUnsignedShort(headerBytes, 26) + FileUtils.readUnsignedShort(headerBytes, 28);
    }

    public final ZipEntry getEntry() {
        byte[] bytes = Arrays.copyOf(headerBytes, length);
        if (isEndOfArchive()) {
            return new ZipEntry(null, -1L, -1, false, true, bytes);
        }
        if (length < HEADER_SIZE) {
            return new ZipEntry(null, -1L, -1, true, false, bytes);
        }
        long size = FileUtils.readUnsignedInt(headerBytes, 18);
        int method = FileUtils.readUnsignedShort(headerBytes, 8);
        if (length < getHeaderSize()) {
            return new ZipEntry(null, size, method, true, false, bytes);
        }
        String name = new String(headerBytes, HEADER_SIZE, FileUtils.readUnsignedShort(headerBytes, 26),
                StandardCharsets.UTF_8);
        return new ZipEntry(name, size, method, false, false, bytes);
    }

    public final boolean isEndOfArchive() {
        return length >= 4 && FileUtils.readUnsignedInt(headerBytes, 0) != LOCAL_HEADER_SIGNATURE;
    }

    private boolean isComplete() {
        return isEndOfArchive() || (length >= HEADER_SIZE && length >= getHeaderSize());
    }

    private void append(byte[] data, int offset, int count) {
        if (length + count > headerBytes.length) {
            headerBytes = Arrays.copyOf(headerBytes, Math.max(length + count, headerBytes.length * 2));
        }
        System.arraycopy(data, offset, headerBytes, length, count);
        length += count;
    }
}
