/*
 * Overlays film grain from a tiled asset image onto the frame in a single shader pass, driven by
 * the grain model in tag. The grain image is loaded into a GL texture once, kept in grainTexture
 * across frames and released by releaseFilters. Grain amount is scaled by frame size against a
 * 2048 px reference, so smaller frames get proportionally weaker grain.
 */
package com.prilaren.camcorder.effect.processor;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.KoProGrainModel;
import com.prilaren.utils.EncryptShaderUtil;

import binding.TextureBinder;
import kotlin.Lazy;
import render.FilterRenderHelper;
import shader.ShaderUniforms;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.gl.texture.TextureParams;

public final class GrainProcessor extends BaseEffectProcessor {

    /**
     * Null until the first processed frame, and again after releaseFilters, which makes the next
     * process call load the asset again.
     */
    public GLTexture grainTexture;
    public final FboManager fboAdapter;
    public final Lazy filter$delegate;

    public GrainProcessor(FboManager fboAdapter) {
        super();
        this.fboAdapter = fboAdapter;
        this.filter$delegate = createSource("fc955e6f5af71ae823b4f3781bbc783e");
    }

    @Override
    public final void releaseFilters() {
        super.releaseFilters();
        GLTexture texture = this.grainTexture;
        if (texture != null) texture.release();
        this.grainTexture = null;
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        KoProGrainModel model;
        Object object = this.tag;
        if (object instanceof KoProGrainModel) {
            model = (KoProGrainModel) object;
        } else model = null;
        if (model == null) {
            GLTexture retained = input.retain();
            return retained;
        }

        GLTexture grain = this.grainTexture;
        if (grain == null) {
            // Read only when no texture is cached, so the asset is decoded once per load cycle
            // rather than once per frame.
            Bitmap bitmap = EncryptShaderUtil.instance.getImageFromAsset("tmp/" + "723bcd8c3fff9c72dd72f0b1d6ff761e");
            grain = new GLTexture(bitmap);
            // Linear filtering both ways with GL_REPEAT wrapping lets the grain tile
            // across frames larger than the image.
            grain.applyParams(new TextureParams(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT));
            releaseFilters();
            this.grainTexture = grain;
        }

        int inputWidth = input.width;
        int inputHeight = input.height;
        // Grain is tuned for a 2048 px reference size
        float max = ((float) Math.max(inputWidth, inputHeight)) / 2048.0f;
        GlFilter glFilter = (GlFilter) this.filter$delegate.getValue();
        PooledTexture output = FilterRenderHelper.obtainTarget(this.fboAdapter, inputWidth, inputHeight, glFilter);
        GlDrawSteps.useProgram(glFilter, "1");
        FilterDrawer filterDrawer = glFilter.drawer;

        filterDrawer.attributes.setFloat("grain_highlights", model.getHighlights());
        // With an amount of 0.8 on a 1920 px frame, the shader gets 0.8 × 0.9375 = 0.75.
        float amount = model.getAmount() * max;
        ShaderUniforms shaderUniforms = filterDrawer.attributes;
        shaderUniforms.setFloat("grain_amount", amount);
        shaderUniforms.setFloat("grain_size", model.getSize());
        shaderUniforms.setFloat("uScale", max);
        // Maps roughness linearly so that 0 becomes 0.25 and 1 becomes 1.0, keeping a floor under
        // the roughness the shader sees.
        shaderUniforms.setFloat("grain_roughness", (model.getRoughness() * 0.75f) + 0.25f);

        shaderUniforms.setFloatArray("textureSize", new float[]{inputWidth, inputHeight}, 2);
        shaderUniforms.setFloat("grain_alpha", model.getAlpha());
        // The size comes from the cached texture itself, so the shader always gets the real
        // dimensions of whatever image was loaded.
        shaderUniforms.setFloatArray("grainTextureSize", new float[]{grain.width, grain.height}, 2);
        shaderUniforms.setFloat("textureScale", 1.0f);
        shaderUniforms.setFloat("grain_usebrightness", model.getUseBrightness());
        shaderUniforms.setFloat("grain_usebrightSize", model.getUseBrightSize());

        TextureBinder typedHolder = filterDrawer.textures;

        typedHolder.bindTexture(0, input);
        // Unit 0 carries the frame and unit 1 the grain image.
        typedHolder.bindTexture(1, grain);
        GlFilter.checkGlError("2");

        (GlDrawSteps.setAttribute(glFilter.getProgram(), "position", glFilter.vertexBuffer, "3", glFilter))
                .setAttribute("inputTextureCoordinate", glFilter.textureBuffer);

        FilterRenderHelper.draw("4", 5, 0, 4, "5", glFilter, this.fboAdapter);
        // The output is the only new texture; the cached grain stays owned by the processor.
        return output;
    }
}
