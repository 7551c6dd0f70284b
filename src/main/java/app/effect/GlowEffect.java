/*
 * Builds a glow effect on the GPU. A full-resolution Gaussian blur of the input is further blurred
 * at a reduced size and then box blurred, and a sharpen pass merges the two blur levels. The
 * result is blended with the input and a rendered mask image at `strength`. `bounds` sets how
 * strongly the image is downscaled and how far the sharpen pass samples. Pooled textures from
 * `fboAdapter` are released right after the last pass that reads them, and the input is released
 * at the end. `renderer` must be set before `process`, since the mask is required.
 */
package app.effect;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import java.util.Objects;

import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.rotation.BufferUtil;
import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.effect.processor.BaseEffectProcessor;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.utils.EncryptShaderUtil;
import kotlin.Lazy;
import shader.ShaderUniforms;

public final class GlowEffect extends BaseEffectProcessor {
    public final FboManager fboAdapter;

    public final Lazy<GlFilter> blurVerticalFilter;
    public final Lazy<GlFilter> blurHorizontalFilter;
    public final Lazy<GlFilter> boxBlurFilter;
    public final Lazy<GlFilter> blendFilter;
    public final Lazy<GlFilter> gaussianFilter;
    public final Lazy<GlFilter> sharpenFilter;
    /**
     * `blurScale` sets the downscale factor, and `blurScale × glowRatio` sets the sharpen sample
     * offset.
     */
    public final float blurScale = 6.0f;
    public final float glowRatio = 0.3f;
    public final float sharpenAmount = 0.3f;
    public final float blurAlpha = 1.0f;

    /**
     * Callers set this; the default empty rect gives scale 0, which clamps both sizes to 1 and
     * leaves the blur at full resolution.
     */
    public RectF bounds = new RectF();
    public GLTexture maskTexture = null;

    public float strength;
    public QuadRenderer renderer;

    public GlowEffect(FboManager fboAdapter) {
        this.fboAdapter = fboAdapter;
        blendFilter = createSource("823a1e1fc9f5533560424741f7f5ada3");
        blurVerticalFilter = createSourcePair("eb3e8aeaaeebed5952cfbafe7776c15e", "862c1c8922687b6239b7c2d104496792");
        blurHorizontalFilter = createSourcePair("eb3e8aeaaeebed5952cfbafe7776c15e", "33ca0fa2739c503ecdeae155ed9c390d");
        boxBlurFilter = createSourcePair("eb3e8aeaaeebed5952cfbafe7776c15e", "d278005503931a7d3dd59ed0668aaa5d");
        gaussianFilter = createSource("e3eaeb20f38fa0f33d4a4c096747dfa7");
        sharpenFilter = createSourcePair("0e132ff464565d8e18e61d6a7a7f0490", "546a30d52fee6d3d150fb888419cb600");
    }

    @Override
    public void releaseFilters() {
        super.releaseFilters();
        // Clearing the cached mask after releasing it makes the next `loadMask` read the asset
        // again.
        GLTexture maskTexture = this.maskTexture;
        if (maskTexture != null) {
            maskTexture.release();
            this.maskTexture = null;
        }
    }

    @Override
    public GLTexture process(int width, int height, GLTexture input) {
        //calculate blur sizes
        float scale = Math.min(bounds.width() / width * height, bounds.height() / height * width);
        // With scale 1080, blurSize = max(1, 6·1080/1080) = 6 and sampleSize = max(1,
        // 1.8·1080/1080) = 1.8.
        float blurSize = (float) Math.max(1.0, Math.max(1.0, blurScale) * scale / 1080.0f);
        float sampleSize = (float) Math.max(1.0, Math.max(1.0, blurScale * glowRatio) * scale / 1080.0f);
        // Only the first two entries are filled below; the rest stay zero and are passed to the
        // shader as is.
        float[] weights = new float[9 + 8];
        int sampleWidth = width;
        int sampleHeight = height;
        // The downscale only applies above 1.01; blurSize 6 turns 1080×1920 into 180×320.
        if (blurSize > 1.01f) {
            sampleHeight = (int) (height / blurSize);
            sampleWidth = (int) (width / blurSize);
        }

        // gaussian blur
        FboManager fboAdapter = this.fboAdapter;
        PooledTexture blurInput = fboAdapter.createRgbaTexture(width, height);
        PooledTexture outputTex = fboAdapter.createRgbaTexture(width, height);

        // calculate gaussian weights
        float sum = 0.0f;
        // Normalises a sigma-2 kernel of radius 1. The side weight counts twice because it is used
        // on both sides: g0 ≈ 0.1995, g1 ≈ 0.1761, sum ≈ 0.5517, giving ≈ 0.3617 and 0.3192.
        double sigma = 2.0;
        for (int i = 0; i < 2; i++) {
            weights[i] = (float) (1.0f / Math.sqrt(2.0f * Math.PI * sigma * sigma) * (float) Math.exp(-(i * i) / (2.0f * sigma * sigma)));
            sum += (i == 0) ? weights[i] : 2.0f * weights[i];
        }
        for (int i = 0; i < 2; i++) {
            weights[i] = weights[i] / sum;
        }

        //vertical
        float[] step = {0f, 1.0f / height};
        fboAdapter.attachTexture(blurInput);
        GlFilter filter = gaussianFilter.getValue();
        GlDrawSteps.useProgram(filter, "1");
        FilterDrawer drawer = filter.drawer;
        drawer.textures.bindTexture(0, input);
        ShaderUniforms uniforms = drawer.attributes;
        uniforms.setInt(1, "blurRadius");
        uniforms.setFloatArray("oneStep", step, 2);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(uniforms, "weights", weights, 1, "2", filter), "position", filter.vertexBuffer, "3", filter)
                .setAttribute("inputTextureCoordinate", filter.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        filter.getProgram().unbind();
        fboAdapter.bindFramebuffer();

        //horizontal
        step = new float[]{1.0f / width, 0f};
        // Reads the vertical result `blurInput` into `outputTex`. `blurInput` is then released and
        // reallocated at the sample size.
        fboAdapter.attachTexture(outputTex);
        filter = gaussianFilter.getValue();
        GlDrawSteps.useProgram(filter, "1");
        drawer = filter.drawer;
        drawer.textures.bindTexture(0, blurInput);
        uniforms = drawer.attributes;
        uniforms.setInt(1, "blurRadius");
        uniforms.setFloatArray("oneStep", step, 2);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(uniforms, "weights", weights, 1, "2", filter), "position", filter.vertexBuffer, "3", filter)
                .setAttribute("inputTextureCoordinate", filter.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        filter.getProgram().unbind();
        fboAdapter.bindFramebuffer();

        fboAdapter.releaseTexture(blurInput);

        // downscaled vertical and horizontal blur
        blurInput = fboAdapter.createRgbaTexture(sampleWidth, sampleHeight);
        PooledTexture blurOutput = fboAdapter.createRgbaTexture(sampleWidth, sampleHeight);
        float texelHeight = 1.0f / sampleHeight;
        float texelWidth = 1.0f / sampleWidth;

        // pass 1
        fboAdapter.attachTexture(blurInput);
        filter = blurVerticalFilter.getValue();
        GlDrawSteps.useProgram(filter, "1");
        drawer = filter.drawer;
        drawer.textures.bindTexture(0, outputTex);
        uniforms = drawer.attributes;
        uniforms.setFloat("texBlurWidthOffset", 0.0f);
        uniforms.setFloat("texBlurHeightOffset", texelHeight);
        GlFilter.checkGlError("2");
        GlDrawSteps.setAttribute(filter.getProgram(), "position", filter.vertexBuffer, "3", filter)
                .setAttribute("inputTextureCoordinate", filter.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        filter.getProgram().unbind();
        fboAdapter.bindFramebuffer();

        // pass 2
        fboAdapter.attachTexture(blurOutput);
        filter = blurHorizontalFilter.getValue();
        GlDrawSteps.useProgram(filter, "1");
        drawer = filter.drawer;
        // This pass samples both the full-resolution blur and the downscaled vertical result.
        drawer.textures.bindTexture(0, outputTex);
        drawer.textures.bindTexture(1, blurInput);
        uniforms = drawer.attributes;
        uniforms.setFloat("texBlurWidthOffset", texelWidth);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(uniforms, "texBlurHeightOffset", 0.0f, "2", filter), "position", filter.vertexBuffer, "3", filter)
                .setAttribute("inputTextureCoordinate", filter.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        filter.getProgram().unbind();
        fboAdapter.bindFramebuffer();
        fboAdapter.releaseTexture(blurInput);

        // box blur
        PooledTexture boxInput = fboAdapter.createRgbaTexture(sampleWidth, sampleHeight);
        PooledTexture boxOutput = fboAdapter.createRgbaTexture(sampleWidth, sampleHeight);

        // pass 1
        fboAdapter.attachTexture(boxInput);
        // The box blur runs twice on `blurOutput`, vertically into `boxInput` and then
        // horizontally into `boxOutput`.
        filter = boxBlurFilter.getValue();
        GlDrawSteps.useProgram(filter, "1");
        drawer = filter.drawer;
        drawer.textures.bindTexture(0, blurOutput);
        uniforms = drawer.attributes;
        uniforms.setFloat("texBlurWidthOffset", 0.0f);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(uniforms, "texBlurHeightOffset", texelHeight, "2", filter), "position", filter.vertexBuffer, "3", filter)
                .setAttribute("inputTextureCoordinate", filter.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        filter.getProgram().unbind();
        fboAdapter.bindFramebuffer();

        // pass 2
        fboAdapter.attachTexture(boxOutput);
        filter = boxBlurFilter.getValue();
        GlDrawSteps.useProgram(filter, "1");
        drawer = filter.drawer;
        drawer.textures.bindTexture(0, boxInput);
        uniforms = drawer.attributes;
        uniforms.setFloat("texBlurWidthOffset", texelWidth);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(uniforms, "texBlurHeightOffset", 0.0f, "2", filter), "position", filter.vertexBuffer, "3", filter)
                .setAttribute("inputTextureCoordinate", filter.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        filter.getProgram().unbind();
        fboAdapter.bindFramebuffer();
        fboAdapter.releaseTexture(boxInput);

        // sharpen blend
        PooledTexture sharpenOutput = fboAdapter.createRgbaTexture(width, height);
        fboAdapter.attachTexture(sharpenOutput);
        filter = sharpenFilter.getValue();
        GlDrawSteps.useProgram(filter, "1");
        drawer = filter.drawer;
        drawer.textures.bindTexture(0, outputTex);
        drawer.textures.bindTexture(1, boxOutput);
        uniforms = drawer.attributes;
        uniforms.setFloat("widthOffset", sampleSize / width);
        uniforms.setFloat("heightOffset", sampleSize / height);
        uniforms.setFloat("sharpen", sharpenAmount);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(uniforms, "blurAlpha", blurAlpha, "2", filter), "position", filter.vertexBuffer, "3", filter)
                .setAttribute("inputTextureCoordinate", filter.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        filter.getProgram().unbind();
        fboAdapter.bindFramebuffer();

        // These three intermediates are no longer read once the sharpen pass has drawn.
        fboAdapter.releaseTexture(outputTex);
        fboAdapter.releaseTexture(blurOutput);
        fboAdapter.releaseTexture(boxOutput);

        GLTexture glowMask = null;
        // The mask is only rendered when a renderer is set, but the blend below requires it.
        if (renderer != null) {
            glowMask = loadMask();
            Objects.requireNonNull(glowMask);
            glowMask = renderer.render(glowMask, width, height, BufferUtil.BUFFER_REVERSED);
        }

        // The output is sized like the input rather than from width and height.
        PooledTexture output = fboAdapter.obtainLike(input);
        fboAdapter.attachTexture(output);
        filter = blendFilter.getValue();
        GlDrawSteps.useProgram(filter, "1");
        drawer = filter.drawer;
        drawer.textures.bindTexture(0, input);
        drawer.textures.bindTexture(1, sharpenOutput);
        Objects.requireNonNull(glowMask);
        drawer.textures.bindTexture(2, glowMask);
        uniforms = drawer.attributes;
        uniforms.setFloat("strength", strength);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(uniforms, "color", 0.0f, "2", filter), "position", filter.vertexBuffer, "3", filter)
                .setAttribute("inputTextureCoordinate", filter.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        filter.getProgram().unbind();
        fboAdapter.bindFramebuffer();

        // `glowMask` now holds the rendered copy, so this releases that copy and not the cached
        // `maskTexture`; the input is released as well.
        fboAdapter.releaseTexture(glowMask);
        fboAdapter.releaseTexture(sharpenOutput);
        fboAdapter.releaseTexture(input);
        return output;
    }

    /**
     * Uploads the asset bitmap once and caches the texture until `releaseFilters`, recycling the
     * bitmap after upload.
     */
    public GLTexture loadMask() {
        if (maskTexture == null) {
            Bitmap bitmap = EncryptShaderUtil.instance.getImageFromAsset("tmp/"
                    .concat("20671045f063476f9fa0d35f0892c516"));
            maskTexture = new GLTexture(bitmap);
            bitmap.recycle();
        }
        return maskTexture;
    }
}
