/*
 * Grades each frame with a color lookup table stored as an image, in one shader pass. The table
 * file lives under label and is named by the LutModel on tag. It is kept as a GL texture together
 * with its path, so it is decoded again only when the name changes or after releaseFilters clears
 * the cache. A missing image or a tag that is not a LutModel returns the input unchanged.
 */
package com.prilaren.camcorder.effect.processor;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.LutModel;
import com.prilaren.utils.EncryptShaderUtil;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.rotation.BufferUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import render.FilterRenderHelper;
import shader.ShaderUniforms;

import java.io.File;

/**
 * Effect processor for {@link LutModel}.
 * Loads a lookup table texture and applies color grading.
 */
public final class LutEffectProcessor extends BaseEffectProcessor {
    public final FboManager fboManager;
    /**
     * Cached table texture and the path it was loaded from; process sets the two together and
     * checks them together.
     */
    public GLTexture lutTexture;
    public String lutPath;
    public final Lazy lutFilter;

    public LutEffectProcessor(FboManager fboAdapter) {
        super();
        Intrinsics.checkNotNullParameter(fboAdapter, "fboAdapter");

        this.fboManager = fboAdapter;
        this.lutFilter = this.createSource("fe0e4cbdb715a90175a302bb47a975bb");
    }

    /**
     * Drops the cached table and its path before the base release, so the next process call reads
     * the image again.
     */
    @Override
    public final void releaseFilters() {
        GLTexture lut = this.lutTexture;
        if (lut != null) {
            lut.release();
            this.lutTexture = null;
            this.lutPath = null;
        }

        super.releaseFilters();
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        Intrinsics.checkNotNullParameter(input, "input");

        Object tag = this.tag;
        LutModel param = tag instanceof LutModel ? (LutModel) tag : null;

        if (param == null) {
            GLTexture retained = input.retain();
            Intrinsics.checkNotNullExpressionValue(retained, "retain(...)");
            return retained;
        } else {
            String path = (new File(label, param.getLutName())).getAbsolutePath();

            GLTexture lut = this.lutTexture;
            // Reuse happens only when the path matches and a texture is cached; the retain here is
            // balanced by lut.release() after the draw.
            if (Intrinsics.areEqual(path, this.lutPath) && lut != null) {
                lut.retain();
            } else {
                Bitmap bitmap = EncryptShaderUtil.instance.getImageFromFullPath(path);
                // If the image can't be read, the frame passes through and any cached table stays
                // in place.
                if (bitmap == null) {
                    GLTexture retained = input.retain();
                    Intrinsics.checkNotNullExpressionValue(retained, "retain(...)");
                    return retained;
                }
                else {
                    lut = new GLTexture(bitmap);
                    // The old table is released only after the new image has been read and
                    // wrapped.
                    GLTexture previous = this.lutTexture;
                    if (previous != null) {
                        previous.release();
                    }

                    // Retained once for this frame, as in the cached branch; the bitmap is then
                    // recycled because only the texture is used from here on.
                    lut.retain();
                    this.lutTexture = lut;
                    this.lutPath = path;
                    bitmap.recycle();
                }
            }

            GlFilter filter = (GlFilter) this.lutFilter.getValue();
            PooledTexture output = FilterRenderHelper.obtainTarget(this.fboManager, width, height, filter);
            GlDrawSteps.useProgram(filter, "1");
            FilterDrawer drawer = filter.drawer;

            // Unit 0 holds the frame and unit 1 the table; intensity and exposure come straight
            // from the model.
            drawer.textures.bindTexture(0, input);
            drawer.textures.bindTexture(1, lut);
            float intensity = param.getIntensity();
            ShaderUniforms uniforms = drawer.attributes;
            uniforms.setFloat("intensity", intensity);
            uniforms.setFloat("exposure", param.getExposure());
            GlFilter.checkGlError("2");
            GlDrawSteps.setAttribute(filter.getProgram(), "position", filter.vertexBuffer, "3", filter).setAttribute("inputTextureCoordinate", filter.textureBuffer);
            GlFilter.checkGlError("4");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            filter.getProgram().unbind();
            this.fboManager.bindFramebuffer();
            BufferUtil.logCheckpoint("after lut ");
            // Drops this frame's reference; the cached one stays until the path changes or
            // releaseFilters runs.
            lut.release();
            return output;
        }
    }
}
