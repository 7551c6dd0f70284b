/*
 * Overlays an effect resource's texture on the camera frame, using a blend mode taken from an
 * ORBlendModel tag. The resource texture is first copied into an offscreen target at its own size.
 * It may then be turned 270 degrees when its orientation differs from the output, and
 * centre-cropped to fill the output. Finally the BlendFilter for the model's mode combines it with
 * the input. Each stage attaches a new pooled texture from fboAdapter, draws, calls
 * bindFramebuffer, then releases the texture it consumed. A missing tag, cached resource or
 * texture id returns the input retained.
 */
package com.prilaren.camcorder.effect.processor;

import kotlin.Lazy;

import android.opengl.GLES20;

import app.gl.filter.BlendFilter;
import app.rotation.BufferUtil;
import com.prilaren.camcorder.effect.resource.EffectResource;
import com.prilaren.camcorder.effect.resource.EffectResourceCache;
import com.prilaren.camcorder.gl.filter.FilterProgram;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.ORBlendModel;
import java.nio.FloatBuffer;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

public final class BlendProcessor extends BaseEffectProcessor {
    /**
     * Lazily built filter used for two draws: copying the resource texture, and rotating it with
     * swapped texture coordinates. Because both draws share this one instance, its textureBuffer
     * must be put back after rotating.
     */
    public final Lazy blendFilter;
    public final FboManager fboAdapter;

    public final EffectResourceCache effectResources;

    /**
     * Built from the same source key as blendFilter but kept as a separate instance, because
     * centre crop replaces its vertexBuffer.
     */
    public final Lazy cropFilter;
    /**
     * Reusable buffer of eight floats holding a full-screen quad in triangle-strip order; centre
     * crop overwrites it on every call that crops.
     */
    public final FloatBuffer vertexCoords;

    public BlendProcessor(FboManager fboAdapter, EffectResourceCache effectResources) {
        this.fboAdapter = fboAdapter;
        this.effectResources = effectResources;

        cropFilter = createSource("e76b0837c263cd9b5ab63ec72261b305");
        blendFilter = createSource("e76b0837c263cd9b5ab63ec72261b305");
        vertexCoords = BufferUtil.toFloatBuffer(new float[]{
                -1f, -1f,
                1f, -1f,
                -1f, 1f,
                1f, 1f
        });
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        ORBlendModel blendTag = tag instanceof ORBlendModel ? (ORBlendModel) tag : null;
        if (blendTag == null) {
            // Every exit hands back a texture the caller holds a reference to: either the input
            // after retain() or a newly created pooled texture.
            return input.retain();
        }

        EffectResource effectResource = (EffectResource) effectResources.entries.get(blendTag.getId());
        if (effectResource == null) {
            return input.retain();
        }

        // 1. get blend filter
        BlendFilter blend = getEffectSharing().getProgram(blendTag.getMode());

        // 2. obtain resources
        int textureId = effectResource.getTextureId();
        // A texture id of -1 means the resource has no texture to draw yet, so the frame passes
        // through unchanged.
        if (textureId == -1) {
            return input.retain();
        }

        int wokeWidth = effectResource.getWidth();
        int workHeight = effectResource.getHeight();
        // The work target takes the resource's size, not the output size, so the rotate and crop
        // steps see the resource's own aspect ratio.
        PooledTexture workTexture = fboAdapter.createRgbaTexture(wokeWidth, workHeight);
        fboAdapter.attachTexture(workTexture);
        GlFilter value = (GlFilter) blendFilter.getValue();
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(value, "1");
        FilterProgram program = value.drawer.program;
        // The resource exposes only a raw texture id, not a texture object, so unit 0 is bound and
        // the sampler uniform is pointed at it by hand.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(program.getUniformLocation("inputImageTexture"), 0);
        GlFilter.checkGlError("2");
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(value.getProgram(), "position", value.vertexBuffer, "3", value)
                .setAttribute("inputTextureCoordinate", value.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        value.getProgram().unbind();
        fboAdapter.bindFramebuffer();
        // The resource is released once its texture has been copied into workTexture.
        effectResource.release();

        // 3. rotate
        workTexture.retain();
        // The retain just above pairs with the release in step 5. sourceTexture may be workTexture
        // itself, and the crop step or the final cleanup releases sourceTexture on its own, so
        // workTexture's two references are each dropped exactly once on every path.
        PooledTexture sourceTexture;
        if (blendTag.getRotate()) {
            int wt = workTexture.width;
            int ht = workTexture.height;
            // The product is negative only when one size is landscape and the other portrait: a
            // 1920x1080 resource gives +840 and a 1080x1920 output gives -840, so it is rotated
            // into a 1080x1920 target. A square size on either side gives 0, and no rotation
            // happens.
            if ((wt - ht) * (width - height) < 0) {
                sourceTexture = fboAdapter.createRgbaTexture(ht, wt);
                fboAdapter.attachTexture(sourceTexture);
                // draw workTexture with rotate
                ((GlFilter) blendFilter.getValue()).textureBuffer = BufferUtil.coordsRotate270;
                GlFilter rotateFilter = (GlFilter) blendFilter.getValue();
                com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(rotateFilter, "1");
                rotateFilter.drawer.textures.bindTexture(0, workTexture);
                GlFilter.checkGlError("2");
                com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(rotateFilter.getProgram(), "position",
                                rotateFilter.vertexBuffer, "3", rotateFilter)
                        .setAttribute("inputTextureCoordinate", rotateFilter.textureBuffer);
                GlFilter.checkGlError("4");
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GlFilter.checkGlError("5");
                rotateFilter.getProgram().unbind();
                fboAdapter.bindFramebuffer();

                // restore blend filter texture buffer
                ((GlFilter) blendFilter.getValue()).textureBuffer = BufferUtil.coords;

                // Drops one of workTexture's two references; step 5 drops the other.
                workTexture.release();
            } else {
                sourceTexture = workTexture;
            }
        } else {
            sourceTexture = workTexture;
        }

        // 4. center crop
        if (blendTag.getCenterCrop()) {
            // Scales the source to cover the output and lets the quad spill past clip space.
            // Example: a 1920x1080 source into 1080x1920 gives ratios 1.78 and 0.56, so cropHeight
            // is 1920 and cropWidth is 3413.
            float inputRatio = (float) sourceTexture.width / sourceTexture.height;
            float outputRatio = width / (float) height;
            int cropWidth, cropHeight;
            if (inputRatio >= outputRatio) {
                cropHeight = height;
                cropWidth = (int) (inputRatio * cropHeight);
            } else {
                cropWidth = width;
                cropHeight = (int) ((float) width / inputRatio);
            }

            // Continuing the example, halfWidthCrop is 1166.5 and hr is 1166.5/540, about 2.16.
            // The quad then spans x from -3.16 to 3.16, and the sides fall outside the viewport.
            float halfWidthCrop = (cropWidth - width) / 2f;
            float halfHeightCrop = (cropHeight - height) / 2f;

            float hr = halfWidthCrop / (1f * width / 2f);
            float vr = halfHeightCrop / (1f * height / 2f);

            float left = -1f - hr;
            float top = 1f + vr;
            float right = 1f + hr;
            float bottom = -1f - vr;

            float[] floats = new float[]{
                    left, top,
                    right, top,
                    left, bottom,
                    right, bottom
            };

            // clear() resets position and limit, and position(0) after the put lets GL read the
            // new corners from the start.
            vertexCoords.clear();
            vertexCoords.put(floats).position(0);

            GlFilter crop = (GlFilter) cropFilter.getValue();
            crop.vertexBuffer = vertexCoords;
            crop.textureBuffer = BufferUtil.TEXTURE_BUFFER;

            PooledTexture cropTexture = fboAdapter.createRgbaTexture(width, height);
            fboAdapter.attachTexture(cropTexture);
            GlFilter cropValue = (GlFilter) cropFilter.getValue();
            com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(cropValue, "1");
            cropValue.drawer.textures.bindTexture(0, sourceTexture);
            GlFilter.checkGlError("2");
            com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(cropValue.getProgram(), "position",
                            cropValue.vertexBuffer, "3", cropValue)
                    .setAttribute("inputTextureCoordinate", cropValue.textureBuffer);
            GlFilter.checkGlError("4");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            cropValue.getProgram().unbind();
            fboAdapter.bindFramebuffer();

            // The uncropped source is no longer needed. When it is workTexture, this is the
            // release paired with the retain before step 3.
            sourceTexture.release();
            sourceTexture = cropTexture;
        }

        // 5. blend
        workTexture.release();
        PooledTexture drawTexture = fboAdapter.createRgbaTexture(width, height);
        fboAdapter.attachTexture(drawTexture);
        // Mixes the input frame with the prepared resource at the model's intensity, writing into
        // drawTexture.
        blend.draw(blendTag.getIntensity(), input.id, sourceTexture.id);
        fboAdapter.bindFramebuffer();

        sourceTexture.release();
        // The caller owns drawTexture; every intermediate texture created here has been released
        // by this point.
        return drawTexture;
    }
}
