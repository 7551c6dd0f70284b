/*
 * Exposes a ByteBuffer as an InputStream. Every read, skip, mark and reset acts directly on the
 * buffer's position, so the buffer and the stream share one cursor.
 */
package streams;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Reads a byte buffer from its position; mark and reset move within it.
 */
public final class ByteBufferStream extends InputStream {
    public final ByteBuffer buffer;
    public int markPos = -1;

    public ByteBufferStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int available() {
        return buffer.remaining();
    }

    @Override
    public int read() {
        // Masking with 0xFF turns a signed byte such as -1 into 255, which keeps -1 free to mean
        // end of stream.
        return buffer.hasRemaining() ? buffer.get() & 0xFF : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (!buffer.hasRemaining()) {
            return -1;
        }
        int n = Math.min(len, buffer.remaining());
        buffer.get(b, off, n);
        return n;
    }

    @Override
    public long skip(long n) {
        int skipped = (int) Math.min(n, buffer.remaining());
        buffer.position(buffer.position() + skipped);
        return skipped;
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readLimit) {
        // readLimit is ignored. The mark stays valid however far the stream reads, because the
        // buffer keeps all of its bytes.
        markPos = buffer.position();
    }

    @Override
    public synchronized void reset() throws java.io.IOException {
        if (markPos == -1) {
            throw new java.io.IOException("Cannot reset to unset mark position");
        }
        buffer.position(markPos);
    }
}
