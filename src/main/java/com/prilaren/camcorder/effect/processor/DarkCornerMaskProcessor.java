/*
 * Darkens a frame with a mask image when the inherited tag is a CCDDarkCornerMaskModel. The mask
 * file is resolved under the inherited label directory and read through EncryptShaderUtil. It is
 * uploaded as a GLTexture and cached with its path, so later frames reuse it until the path
 * changes or releaseFilters clears it. Each draw binds the frame on unit 0 and the mask on unit 1,
 * writing into a target from the shared FboManager.
 */
package com.prilaren.camcorder.effect.processor;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.CCDDarkCornerMaskModel;
import com.prilaren.utils.EncryptShaderUtil;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import render.FilterRenderHelper;
import shader.ShaderUniforms;

import java.io.File;

public final class DarkCornerMaskProcessor extends BaseEffectProcessor {
    public final FboManager  fboAdapter;
    public final Lazy   maskFilter;
    /**
     * The cached mask holds one reference of its own. That reference is released when a different
     * mask replaces it or in releaseFilters.
     */
    public GLTexture         maskTexture;
    public String            maskPath;

    public DarkCornerMaskProcessor(FboManager fbm) {
        Intrinsics.checkNotNullParameter(fbm, "fboAdapter");
        this.fboAdapter = fbm;

        maskFilter = createSource("8e10136073259e917973e75c4f13360e");
    }

    @Override
    public final void releaseFilters() {
        if (maskTexture != null) maskTexture.release();
        // Nulling the field forces the next process call to reload the mask, even though maskPath
        // is kept.
        maskTexture = null;

        super.releaseFilters();
    }

    @Override
    public final GLTexture process(int w, int h, GLTexture oriTexture) {
        Intrinsics.checkNotNullParameter(oriTexture, "input");
        if (!(tag instanceof CCDDarkCornerMaskModel)) {
            return oriTexture.retain();
        }

        CCDDarkCornerMaskModel tagModel = (CCDDarkCornerMaskModel) tag;
        float intensity = tagModel.getIntensity();

        String path = new File(label, tagModel.getTexName()).getAbsolutePath();
        GLTexture texture = maskTexture;
        // A reload happens when the resolved path differs from the cached one or when nothing is
        // cached.
        if (!Intrinsics.areEqual(path, maskPath) || texture == null) {
            Bitmap bitmap = EncryptShaderUtil.instance.getImageFromFullPath(path);
            // If the image cannot be read, the frame passes through unchanged and the cached mask
            // and path stay as they were.
            if (bitmap == null) {
                return oriTexture.retain();
            }
            texture = new GLTexture(bitmap);

            // 替换texture
            GLTexture prev = this.maskTexture;
            if (prev != null) prev.release();

            // This retain covers the current frame's use. The release after the draw balances it,
            // leaving the cache's own reference in place.
            texture.retain();
            this.maskTexture = texture;
            this.maskPath = path;
            // The bitmap is recycled only after the GLTexture has been built from it.
            bitmap.recycle();
        } else {
            texture.retain();
        }

        GlFilter filter = (GlFilter) maskFilter.getValue();

        PooledTexture buffer = FilterRenderHelper.obtainTarget(fboAdapter, w, h, filter);

        GlDrawSteps.useProgram(filter, "1");
        FilterDrawer drawer = filter.drawer;
        drawer.textures.bindTexture(0, oriTexture);
        drawer.textures.bindTexture(1, texture);
        ShaderUniforms uniforms = drawer.attributes;
        uniforms.setFloat("strength", intensity);

        // The mask processor passes mode 1.0 with a mask on unit 1. DarkCornerProcessor uses the
        // same shader source string with mode -1.0 and no mask bound.
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(uniforms,
            "mode", 1.0f, "2", filter),
            "position", filter.vertexBuffer, "3", filter)
            .setAttribute("inputTextureCoordinate", filter.textureBuffer);

        GlFilter.checkGlError("4");

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GlFilter.checkGlError("5");

        filter.getProgram().unbind();
        fboAdapter.bindFramebuffer();

        // 处理完成，释放mask
        texture.release();

        return buffer;
    }
}
