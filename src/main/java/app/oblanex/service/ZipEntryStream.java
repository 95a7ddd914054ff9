/*
 * Reads ZIP local entries one at a time from a wrapped stream. getNextEntry parses the next local
 * header through a ChunkParser and stores the entry's size in remaining; the read methods then
 * return only that entry's data, and the next getNextEntry first drains whatever is left. One flag
 * marks a stream that ran out early, the other a header that reports the end of the archive.
 */
package app.oblanex.service;

import com.google.android.play.core.assetpacks.bv;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class ZipEntryStream extends FilterInputStream {
    public final ChunkParser headerReader = new ChunkParser();
    /**
     * Working buffer for header bytes, grown in getNextEntry when a header's variable part does
     * not fit.
     */
    public byte[] buffer = new byte[4096];
    public long remaining;
    public boolean endReached = false;
    public boolean centralDirectoryReached = false;

    public ZipEntryStream(InputStream delegate) {
        super(delegate);
    }

    public final ZipEntry getNextEntry() throws IOException {
        if (remaining > 0L) {
            // Skip whatever is left of the current entry's data.
            while (read(buffer, 0, buffer.length) != -1) {
            }
        }
        // Once either flag is set, every later call returns a placeholder entry with no name and
        // -1 sizes.
        if (endReached || centralDirectoryReached) {
            return new ZipEntry(null, -1L, -1, false, false, null);
        }
        // 30 bytes is the fixed-size part of a local file header.
        if (!readFully(30)) {
            endReached = true;
            return headerReader.getEntry();
        }
        ZipEntry header = headerReader.getEntry();
        if (header.isEndOfArchive()) {
            centralDirectoryReached = true;
            return header;
        }
        // 0xFFFFFFFF in the size field marks a size that does not fit in 32 bits.
        if (header.getSize() == 4294967295L) {
            throw new bv("Files bigger than 4GiB are not supported.");
        }
        int total = headerReader.getHeaderSize();
        int required = total - 30;
        long needed = required;
        int capacity = buffer.length;
        // Grow the buffer by doubling until the variable part of the header fits.
        if (needed > capacity) {
            do {
                capacity += capacity;
            } while (capacity < needed);
            buffer = Arrays.copyOf(buffer, capacity);
        }
        if (!readFully(required)) {
            endReached = true;
            return headerReader.getEntry();
        }
        ZipEntry fullEntry = headerReader.getEntry();
        // From here on, reads are capped to this entry's data size.
        remaining = fullEntry.getSize();
        return fullEntry;
    }

    public final boolean isEndReached() {
        return endReached;
    }

    public final long getRemaining() {
        return remaining;
    }

    public final boolean hasCentralDirectory() {
        return centralDirectoryReached;
    }

    /**
     * Makes two read attempts into the buffer and feeds the parser only the bytes actually read;
     * returns false when fewer than count arrived.
     */
    public final boolean readFully(int count) throws IOException {
        int read = readAtMost(buffer, 0, count);
        if (read != count) {
            int leftover = count - read;
            int extra = readAtMost(buffer, read, leftover);
            if (extra != leftover) {
                headerReader.parse(buffer, 0, read);
                return false;
            }
        }
        headerReader.parse(buffer, 0, count);
        return true;
    }

    public final int readAtMost(byte[] source, int offset, int length) throws IOException {
        // super.read goes straight to the wrapped stream, bypassing the entry limit in the read
        // override below; a -1 at the end becomes 0.
        int bytesRead = super.read(source, offset, length);
        return Math.max(0, bytesRead);
    }

    /**
     * One byte of the current entry, through the limited read below; -1 at the entry's end.
     */
    @Override
    public final int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public final int read(byte[] buffer, int offset, int count) throws IOException {
        if (remaining <= 0L || endReached) {
            return -1;
        }
        // Never asks past the current entry's data, and the cast is safe because the value is at
        // most count.
        int maxRead = (int) Math.min(remaining, count);
        int bytesRead = readAtMost(buffer, offset, maxRead);
        remaining -= bytesRead;
        // A zero-byte read is taken as the wrapped stream ending early: the flag is set, 0 is
        // returned, and later calls return -1.
        if (bytesRead == 0) {
            endReached = true;
            return 0;
        }
        return bytesRead;
    }
}
