/*
 * Crops a frame to a normalized rectangle on the GPU. region holds the crop as fractions of the
 * input, 0 to 1 on each axis, and defaults to the whole frame. apply turns those fractions into
 * texture coordinates and draws into a new pooled texture of the cropped size. It returns a frame
 * built from that texture, carrying the input's extras.
 */
package app.render2;

import android.graphics.RectF;

import app.effect2.Effect2;
import app.effect2.KeyedEffect;
import app.gl.filter.FilterRenderer;
import app.gl.texture.FboManager;
import app.gl.texture.PooledTexture;
import app.rotation.BufferUtil;

import com.google.common.collect.AppHelpers;

import app.cache.CacheKey;

import app.frame.Frame;
import app.frame.RenderRequest;

import java.nio.FloatBuffer;

public final class GlCropPass implements KeyedEffect {

    public static final CacheKey key = new CacheKey();
    /** The same key under the name some callers use. */
    public static final CacheKey KEY = key;
    public final FboManager texturePool;
    public FilterRenderer renderer;
    /**
     * Left, top, right and bottom as fractions of the input. The field is final but its values can
     * change, and apply reads them on every call.
     */
    public final RectF region = new RectF(0.0f,0.0f,1.0f,1.0f);

    public GlCropPass(FboManager pool) {
        this.texturePool = pool;
    }

    @Override public Frame apply(Frame env) {
        // The renderer is created lazily, and created again after release has nulled it.
        FilterRenderer filterRenderer =this.renderer;
        if (filterRenderer == null) {
            FilterRenderer cropFilter=new FilterRenderer();
            renderer =cropFilter ;
            filterRenderer =cropFilter;
        }

        RectF regions = region;
        float unkVx1=regions.left;
        float unkVy1 =  regions.top;
        float unkVx2 = regions.right;
        float unkVy2 = regions.bottom;
        FloatBuffer VERTEX_BUFFER=BufferUtil.VERTEX_BUFFER;
        // Texture coordinates for the corners in the order (left, top), (right, top), (left,
        // bottom), (right, bottom). Only the region is sampled while the vertex buffer covers the
        // whole target.
        FloatBuffer floatBuffer=BufferUtil.createFloatBuffer(new float[]{unkVx1,unkVy1,unkVx2,unkVy1,unkVx1,unkVy2,unkVx2,unkVy2});
        filterRenderer.vertexBuffer=VERTEX_BUFFER;
        filterRenderer.textureBuffer=floatBuffer;

        // Output size is the input size scaled by the region; a 1280x720 frame with a region of
        // 0.25 to 0.75 across and 0 to 1 down gives 640x720.
        int w =kotlin.math.MathKt.roundToInt(env.getWidth() * regions.width());
        int h = kotlin.math.MathKt.roundToInt(env.getHeight() * regions.height());

        PooledTexture outTex = texturePool.createRgbaTexture(w, h);
                texturePool.attachTexture(outTex);
        FilterRenderer.drawTexture(filterRenderer, env.getTexture(),null,null, 30);
        texturePool.bindFramebuffer();
        env.release();
        RenderRequest result = new RenderRequest(outTex, env.getSecondTexture(), outTex.width, outTex.height);
        result.extras.putAll(AppHelpers.copyExtras(env));
        
        return result;
    }

    @Override
    public Effect2 find(CacheKey searchKey) {
        return com.bumptech.glide.MediaHelpers.findByKey(this, searchKey);
    }

    @Override
    public CacheKey getKey() {
        return key;
    }

    @Override
    public void release() {
        FilterRenderer renderer=this.renderer;
        if (renderer != null) {
            renderer.release();
        }
        // Nulling the field makes the next apply build a fresh renderer.
        this.renderer=null;
    }
}
