package app.util;

import java.nio.ByteBuffer;

public final class BufferUtils {

    private BufferUtils() {
    }

    /** Moves the buffer back to its start. */
    public static void rewind(ByteBuffer buffer) {
        buffer.position(0);
    }
}
