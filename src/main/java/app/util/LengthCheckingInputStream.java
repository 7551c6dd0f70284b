/*
 * Counts the bytes read through it and throws an IOException when the underlying stream ends
 * before expectedLength bytes have been seen.
 */
package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LengthCheckingInputStream extends FilterInputStream {

    public final long expectedLength;
    public int bytesRead;

    public LengthCheckingInputStream(long contentLength, InputStream s) {
        super(s);
        expectedLength = contentLength;
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports at least the bytes still expected, even when the underlying stream has fewer
        // available.
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    /**
     * Routes through the three-argument read so each call is counted once.
     */
    @Override public int read(byte[] buffer) throws IOException { return read(buffer, 0, buffer.length); }

    @Override public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        int count = super.read(buffer, offset, length);
        recordBytes(count);
        return count;
    }

    @Override public synchronized int read() throws IOException {
        int b = super.read();
        // A single byte counts as 1; end of stream is passed on as -1 so the length check runs.
        recordBytes(b >= 0 ? 1 : -1);
        return b;
    }

    /**
     * Non-negative counts are added, and -1 with bytes still owed throws. For example, expected
     * 100 with 60 read followed by end of stream gives "expected: 100, but read: 60". A read of 0
     * bytes changes nothing.
     */
    public void recordBytes(int count) throws IOException {
        if (count >= 0) {
            bytesRead += count;
        } else if (expectedLength - bytesRead > 0) {
            throw new IOException("Failed to read all expected data"
                    + ", expected: " + expectedLength
                    + ", but read: " + bytesRead);
        }
    }
}
