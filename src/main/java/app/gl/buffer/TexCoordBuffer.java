package app.gl.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Four texture coordinates as s, t, and the direct buffer GL reads them from. */
public final class TexCoordBuffer {
    public final float[] coords = new float[8];
    public final FloatBuffer buffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
}
