package streams;

import java.nio.ByteBuffer;

public final class ByteBuffers {

    private ByteBuffers() {
    }

    /**
     * Moves the buffer back to its start; null stays null.
     */
    public static ByteBuffer rewind(ByteBuffer buffer) {
        if (buffer == null) {
            return null;
        }
        buffer.position(0);
        return buffer;
    }
}
