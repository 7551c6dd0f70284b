package app.gl.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Four quad corners as x, y, z, w, and the direct buffer GL reads them from. */
public final class PositionBuffer {
    public final float[] coords = new float[16];
    public final FloatBuffer buffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
}
