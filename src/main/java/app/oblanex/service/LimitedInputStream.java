/*
 * Input stream that forwards reads to a wrapped stream but returns -1 once a byte budget set at
 * construction is spent; closing also zeroes the budget.
 */
package app.oblanex.service;

import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {
    public final InputStream stream;
    public long remaining;

    public LimitedInputStream(InputStream stream, long limit) {
        this.stream = stream;
        this.remaining = limit;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        stream.close();
        remaining = 0L;
    }

    @Override
    public final int read() throws IOException {
        if (remaining <= 0L) {
            return -1;
        }
        // The budget drops before the read, so a byte is counted even when the wrapped stream is
        // already at its end.
        remaining--;
        return stream.read();
    }

    @Override
    public final int read(byte[] buffer, int offset, int count) throws IOException {
        if (remaining <= 0L) {
            return -1;
        }
        // Caps the request at the budget; the value is at most count, so the int cast cannot
        // overflow.
        long toRead = Math.min(count, remaining);
        int actualRead = stream.read(buffer, offset, (int) toRead);
        if (actualRead != -1) {
            remaining -= actualRead;
        }
        return actualRead;
    }
}
