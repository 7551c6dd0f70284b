/*
 * Common contract for effect layers: draw order, duration, quad vertices, current texture, seeking
 * to a time and releasing resources.
 */
package com.prilaren.camcorder.specialeffect;

import app.gl.texture.GLTexture;

public abstract class SpecialEffectSource {

    public abstract int getOrder();

    public abstract float getDuration();

    public abstract float[] getVertices();

    public abstract GLTexture getTexture();

    public abstract void seekTo(long timeUs);

    public abstract void release();

}
