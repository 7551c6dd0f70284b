/*
 * Contract for one overlay layer: its draw order, opacity, texture, quad vertices, per-frame time
 * update, and resource release.
 */
package com.prilaren.camcorder.frame;

import app.gl.texture.GLTexture;

public abstract class FrameLayer {

    public abstract int getOrder();

    public abstract float getOpacity();

    public abstract GLTexture getTexture();

    public abstract float[] getVertices();

    public abstract void release();

    public abstract void update(long time);

}
