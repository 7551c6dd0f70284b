/*
 * Limits reads to the mark's read limit: after mark(n), at most n more bytes can be read or
 * skipped. Once they are used up, the stream reports end of data until reset. remaining holds the
 * bytes left, or UNSET when no mark is active.
 */
package app.util;

import java.io.FilterInputStream;
import java.io.IOException;

public final class MarkLimitInputStream extends FilterInputStream {
    /**
     * Sentinel meaning that no mark is in force, so reads are not limited.
     */
    private static final int UNSET = Integer.MIN_VALUE;

    public int remaining = UNSET;

    public MarkLimitInputStream(ErrorTrackingInputStream s) {
        super(s);
    }

    @Override
    public synchronized void mark(int readlimit) {
        super.mark(readlimit);
        remaining = readlimit;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        remaining = UNSET;
    }

    @Override public int available() throws IOException {
        return remaining == UNSET ? super.available() : Math.min(remaining, super.available());
    }

    @Override public int read() throws IOException {
        long toRead = clampToRemaining(1);
        if (toRead == -1) {
            return -1;
        }

        int result = super.read();
        consumeRemaining(1);
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int byteCount) throws IOException {
        // With mark(10), a request for 64 bytes is cut to 10; after those are read remaining is 0
        // and the next read returns -1.
        int toRead = (int) clampToRemaining(byteCount);
        if (toRead == -1) {
            return -1;
        }

        int result = super.read(buffer, offset, toRead);
        // consumeRemaining ignores -1, so end of stream does not change remaining.
        consumeRemaining(result);
        return result;
    }

    @Override public long skip(long byteCount) throws IOException {
        long toSkip = clampToRemaining(byteCount);
        if (toSkip == -1) {
            // At the limit, skip reports 0 bytes skipped rather than -1.
            return 0;
        }

        long skipped = super.skip(toSkip);
        consumeRemaining(skipped);
        return skipped;
    }

    /**
     * Returns -1 when the limit is used up, otherwise the request cut down to remaining; with no
     * mark the request passes unchanged.
     */
    public long clampToRemaining(long suggestedAmount) {
        if (remaining == 0) {
            return -1;
        }

        long clamped = suggestedAmount;
        if (remaining != UNSET && suggestedAmount > remaining) {
            clamped = remaining;
        }

        return clamped;
    }

    public void consumeRemaining(long amount) {
        if (remaining != UNSET && amount != -1) {
            remaining -= amount;
        }
    }
}
