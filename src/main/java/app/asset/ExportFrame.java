package app.asset;

import app.gl.buffer.Texture2D;

/**
 * One slot of the exporter's frame ring: the render thread draws a frame into surface and marks
 * it complete; the encode thread encodes it and frees the slot.
 */
public final class ExportFrame {
    public final Texture2D surface = new Texture2D();
    /** Time of the frame from the export start, in microseconds. */
    public long timeUs;
    public boolean isLast;
    public volatile boolean ready;

    public void complete() {
        ready = true;
    }
}
