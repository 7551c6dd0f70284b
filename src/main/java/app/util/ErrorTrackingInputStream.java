/*
 * Wraps another stream and forwards each call to it. Every read and skip records any IOException
 * in lastError before rethrowing it. stream is not set by a constructor and must be assigned
 * before any call, or the forwarded calls throw NullPointerException. Nothing here clears
 * lastError, so it keeps the most recent failure.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class ErrorTrackingInputStream extends InputStream {
    public static final ArrayDeque<ErrorTrackingInputStream> pool;

    static {
        // Touches ObjectUtils so that its class is initialized first.
        char[] hexDigits=ObjectUtils.HEX_DIGITS;
        pool = new ArrayDeque<>(0);
    }

    public InputStream stream;
    public IOException lastError;

    /**
     * available, close, mark and reset forward without recording errors.
     */
    @Override public int available() throws IOException { return stream.available(); }
    @Override public void close() throws IOException { stream.close(); }
    @Override public void mark(int readlimit) { stream.mark(readlimit); }
    @Override public boolean markSupported() { return stream.markSupported(); }
    @Override public int read() throws IOException {
        try {
            return stream.read();
        } catch (IOException e) {
            lastError = e;
            throw e;
        }
    }
    @Override public synchronized void reset() throws IOException { stream.reset(); }

    @Override public long skip(long byteCount) throws IOException {
        try {
            return stream.skip(byteCount);
        } catch (IOException e) {
            lastError = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            return stream.read(buffer);
        } catch (IOException e) {
            lastError = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            return stream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            lastError = e;
            throw e;
        }
    }
}
