/*
 * Framebuffer that carries a debug tag, which toString prints along with its first id for pool log
 * lines.
 */
package app.altatia;

import app.gl.buffer.FrameBuffer;

public final class TaggedFramebuffer extends FrameBuffer {
    public String debugTag = "";

    @Override
    public final String toString() {
        return "fbId->" + ids[0] + "\tdebugTag->" + debugTag + "\t" + super.toString();
    }
}
