/*
 * Draws the input together with a vignette image when tag holds a NomoVignetteModel, passing
 * overPercent as its only float uniform. The image is read from a path under label and cached as a
 * GL texture until the path changes or releaseFilters runs. A missing model or unreadable image
 * returns the input with an added reference instead.
 */
package com.prilaren.camcorder.effect.processor;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.NomoVignetteModel;
import com.prilaren.utils.EncryptShaderUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import render.FilterRenderHelper;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

import java.io.File;

/**
 * Vignette Effect (NomoVignetteModel)
 */
public final class VignetteEffectProcessor extends BaseEffectProcessor {

    public final FboManager fboAdapter;
    /**
     * Reference owned by the cache; it is released when replaced or in releaseFilters.
     */
    public GLTexture cachedVignetteTexture;
    /**
     * Path of the cached image, compared on every call to decide whether to reload.
     */
    public String cachedVignettePath;
    public final Lazy vignetteFilter;

    public VignetteEffectProcessor(FboManager fboAdapter) {
        Intrinsics.checkNotNullParameter(fboAdapter, "fboAdapter");
        this.fboAdapter = fboAdapter;
        vignetteFilter = createSourcePair("dc074ef792d250d7e67d7c50b1ca1151", "1dd93fb26525e6e1bdd75b7d08a4e749");
    }

    @Override
    public final void releaseFilters() {
        // Freeing this before base cleanup makes the next process call read the image again.
        GLTexture vignetteTexture = cachedVignetteTexture;
        if (vignetteTexture != null) {
            vignetteTexture.release();
            cachedVignetteTexture = null;
        }
        super.releaseFilters();
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Object obj = this.tag;
        NomoVignetteModel vignetteModel = null;
        if (obj instanceof NomoVignetteModel) {
            vignetteModel = (NomoVignetteModel) obj;
        }
        NomoVignetteModel model = vignetteModel;
        if (model == null) {
            GLTexture retain = input.retain();
            Intrinsics.checkNotNullExpressionValue(retain, "retain(...)");
            return retain;
        }

        String fullPath = new File(label, model.getVignettePath()).getAbsolutePath();
        GLTexture vignette = cachedVignetteTexture;
        // Reloads on a new path or an empty cache. On a read failure the old cache stays in place
        // and the frame passes through unchanged with an extra reference.
        if (!Intrinsics.areEqual(fullPath, cachedVignettePath) || vignette == null) {
            Bitmap image = EncryptShaderUtil.instance.getImageFromFullPath(fullPath);
            if (image == null) {
                GLTexture retain2 = input.retain();
                Intrinsics.checkNotNullExpressionValue(retain2, "retain(...)");
                return retain2;
            }
            vignette = new GLTexture(image);
            GLTexture previous = cachedVignetteTexture;
            if (previous != null) {
                previous.release();
            }
            // Both branches take one reference for this draw, and vignette.release() after drawing
            // returns it.
            vignette.retain();
            cachedVignetteTexture = vignette;
            cachedVignettePath = fullPath;
            // The bitmap is recycled as soon as the texture has been built from it.
            image.recycle();
        } else {
            vignette.retain();
        }

        GlFilter vignetteShader = (GlFilter) vignetteFilter.getValue();
        PooledTexture output = FilterRenderHelper.obtainTarget(this.fboAdapter, width, height, vignetteShader);
        GlDrawSteps.useProgram(vignetteShader, "1");
        // The input goes to unit 0 and the vignette image to unit 1.
        vignetteShader.drawer.textures.bindTexture(0, input);
        vignetteShader.drawer.textures.bindTexture(1, vignette);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(vignetteShader.drawer.attributes, "overPercent", model.getOverPercent(), "2", vignetteShader),
                "position", vignetteShader.vertexBuffer, "3", vignetteShader)
                .setAttribute("inputTextureCoordinate", vignetteShader.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        vignetteShader.getProgram().unbind();
        fboAdapter.bindFramebuffer();
        vignette.release();

        // The caller owns output and still holds its own reference to input.
        return output;
    }
}
