package app.asset;

import app.gl.buffer.FrameBuffer;
import app.gl.core.GlCore;

/**
 * A frame source of an export: set up once on the render thread, then asked for each frame,
 * which it draws into the given framebuffer (whose texture may hold the previous content).
 */
public interface Filter {
    void onInit(GlCore glCore, int width, int height);

    void process(FrameBuffer target, long presentationTimeUs);

    void release();
}
