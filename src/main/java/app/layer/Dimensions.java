package app.layer;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.altatia.Texture2DFramebufferPool;
import app.gl.buffer.FrameBuffer;
import app.gl.filter2.AntiAliasedOesFilter;

import com.prilaren.vavcomposition.utils.entity.AreaF;

import vplayer.render.GlRenderer;
import vplayer.render.VideoPlayer;

/**
 * A video layer: its source player, the pool its framebuffers come from, and its size. render
 * draws the player's latest decoded frame into a framebuffer.
 */
public final class Dimensions {
    public final Texture2DFramebufferPool pool;
    public final VideoPlayer effect;
    public float width;
    public float height;
    public boolean dirty = true;
    public final float[] texMatrix = new float[16];

    public Dimensions(Texture2DFramebufferPool pool, VideoPlayer effect) {
        this.pool = pool;
        this.effect = effect;
        effect.dimensions = this;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        invalidate();
    }

    public void invalidate() {
        dirty = true;
    }

    /**
     * Draws the frame over area, in pixels of the target. Nothing is drawn while the player can't
     * start.
     */
    public void render(FrameBuffer target, AreaF area) {
        if (!effect.ensureRenderer()) {
            return;
        }
        GlRenderer renderer = effect.renderer;
        if (renderer.textureUpdated.compareAndSet(true, false)) {
            renderer.surfaceTexture.updateTexImage();
        }
        renderer.surfaceTexture.getTransformMatrix(texMatrix);
        AntiAliasedOesFilter filter = effect.initGate;
        filter.textureMatrix.reset();
        filter.textureMatrix.multiply(texMatrix);
        filter.setSize(Math.round(area.width), Math.round(area.height));
        filter.setInputTexture(renderer.oesTexture.id, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        target.bind();
        GLES20.glViewport(Math.round(area.x), Math.round(area.y), Math.round(area.width), Math.round(area.height));
        filter.draw();
        target.unbind();
        dirty = false;
    }

    /**
     * Forgets the drawn frame, so the next render draws again.
     */
    public void reset() {
        invalidate();
    }

    public void release() {
        effect.releaseRenderer();
    }
}
