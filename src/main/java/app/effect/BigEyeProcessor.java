/*
 * Enlarges and smooths the eyes in a frame on the GPU. It blurs a 0.6-scale copy of the input in
 * two one-direction passes, then blends that blur with the full-size input in a smoothing pass. It
 * warps the result three times around eye centres taken from face landmarks, and finally
 * composites input, warped image and an eye mask weighted by strength. Every intermediate texture
 * comes from the shared FboManager and is released once the next pass has read it. Callers must
 * set landmarks, texelScale, strength and quadRenderer before process.
 */
package app.effect;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.effect.processor.BaseEffectProcessor;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.utils.AppUtils;
import com.prilaren.utils.EncryptShaderUtil;

import java.util.Objects;

import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.rotation.BufferUtil;
import kotlin.Lazy;

public final class BigEyeProcessor extends BaseEffectProcessor {
    public final FboManager fboAdapter;

    /**
     * Flat x,y pairs in [-1, 1] read by getLandmark; process reads indices up to 77, so the array
     * needs at least 156 floats.
     */
    public float[] landmarks;
    /**
     * Sent unchanged as the "strength" uniform of the final colour pass.
     */
    public float strength;

    /**
     * Eye centres and radii in pixels, rebuilt on every process call and sent to the warp shader.
     */
    public float[] leftEye;
    public float[] rightEye;
    public float[] eyeRadii;
    /**
     * Set by the caller; process multiplies both entries by 0.05 to get the smoothing pass's
     * texelSize.
     */
    public float[] texelScale;
    /**
     * Cached mask created on first use by getMaskTexture and freed in releaseFilters.
     */
    public GLTexture maskTexture;
    /**
     * Draws the eye mask in process; if it is null, the mask stays null and Objects.requireNonNull
     * throws before the colour pass.
     */
    public QuadRenderer quadRenderer;

    /**
     * Each filter is built on its first getValue call, so the GL programs are created on first use
     * rather than in the constructor.
     */
    public final Lazy colorFilter;
    public final Lazy blurFilter;
    public final Lazy smoothFilter;
    public final Lazy warpFilter;

    public BigEyeProcessor(FboManager fboAdapter) {
        super();
        this.fboAdapter = fboAdapter;
        this.colorFilter = this.createSource("823a1e1fc9f5533560424741f7f5ada3");
        this.blurFilter = this.createSourcePair("eb3e8aeaaeebed5952cfbafe7776c15e", "862c1c8922687b6239b7c2d104496792");
        this.smoothFilter = this.createSource("8cbc2acda7ae1150592bb0b5b52d4004");
        this.warpFilter = this.createSource("301f9c7cf4adb5e22b8e5ab3d9ab69ed");
        this.leftEye = new float[2];
        this.rightEye = new float[2];
        this.eyeRadii = new float[2];
        this.texelScale = new float[2];
    }

    @Override
    public GLTexture process(int width, int height, GLTexture input) {
        // The cast truncates, e.g. 1280x720 gives a 768x432 blur target.
        int blurWidth = (int) (width * 0.6f);
        int blurHeight = (int) (height * 0.6f);

        // Two-pass blur at reduced size
        FboManager fbo = this.fboAdapter;
        PooledTexture blurXInput = fbo.createRgbaTexture(blurWidth, blurHeight);
        PooledTexture blurYInput = fbo.createRgbaTexture(blurWidth, blurHeight);

        // Each pass binds the framebuffer and then attaches its target, so every draw lands in the
        // newly attached texture.
        fbo.bindFramebuffer();
        fbo.attachTexture(blurXInput);

        GlFilter blurFilter = (GlFilter) this.blurFilter.getValue();
        GlDrawSteps.useProgram(blurFilter, "1");
        FilterDrawer drawer = blurFilter.drawer;
        drawer.textures.bindTexture(0, input);
        drawer.attributes.setFloat("texBlurWidthOffset", 0f);
        // This first pass steps vertically only: 1.5 / 432 ≈ 0.0035, which is 1.5 blur-size texels
        // in normalised coordinates.
        drawer.attributes.setFloat("texBlurHeightOffset", 1.5f / blurHeight);
        GlFilter.checkGlError("2");
        GlDrawSteps.setAttribute(blurFilter.getProgram(), "position", blurFilter.vertexBuffer, "3", blurFilter)
            .setAttribute("inputTextureCoordinate", blurFilter.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        blurFilter.getProgram().unbind();

        fboAdapter.bindFramebuffer();
        fboAdapter.attachTexture(blurYInput);

        blurFilter = (GlFilter) this.blurFilter.getValue();
        GlDrawSteps.useProgram(blurFilter, "1");
        drawer = blurFilter.drawer;
        drawer.textures.bindTexture(0, blurXInput);
        // This second pass reads the vertical result and steps horizontally, which completes the
        // two-pass blur.
        drawer.attributes.setFloat("texBlurWidthOffset", 1.5f / blurWidth);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(drawer.attributes, "texBlurHeightOffset", 0f, "2", blurFilter), "position",
                blurFilter.vertexBuffer, "3", blurFilter)
            .setAttribute("inputTextureCoordinate", blurFilter.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        blurFilter.getProgram().unbind();

        // Smooth
        fboAdapter.bindFramebuffer();
        // blurXInput can be returned to the pool only after the horizontal pass has drawn from it.
        fboAdapter.releaseTexture(blurXInput);
        PooledTexture smoothOutput = fboAdapter.createRgbaTexture(width, height);
        fboAdapter.attachTexture(smoothOutput);

        GlFilter smoothFilter = (GlFilter) this.smoothFilter.getValue();
        GlDrawSteps.useProgram(smoothFilter, "1");
        drawer = smoothFilter.drawer;
        // Unit 0 is the full-size original and unit 1 is the reduced blur; both are sampled with
        // the same normalised coordinates, so the size difference does not matter.
        drawer.textures.bindTexture(0, input);
        drawer.textures.bindTexture(1, blurYInput);
        float[] texelSize = new float[2];
        float[] scale = this.texelScale;
        texelSize[0] = scale[0] * 0.05f;
        texelSize[1] = scale[1] * 0.05f;
        GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(drawer.attributes, "texelSize", texelSize, 2, "2", smoothFilter), "position",
                smoothFilter.vertexBuffer, "3", smoothFilter)
            .setAttribute("inputTextureCoordinate", smoothFilter.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        smoothFilter.getProgram().unbind();

        // Eye centers and radii in pixels
        fboAdapter.bindFramebuffer();
        // The smoothing pass was the last reader of the blur, so it is released here.
        fboAdapter.releaseTexture(blurYInput);

        // Landmarks 74 and 77 serve as the eye centres, and 73 and 76 as the paired points whose
        // distance sets each radius.
        PointF leftEyeCenter = this.getLandmark(74);
        PointF leftEyeBottom = this.getLandmark(73);
        PointF rightEyeCenter = this.getLandmark(77);
        PointF rightEyeBottom = this.getLandmark(76);

        // The radius is half the value AppUtils.pointDistance returns in normalised units; it
        // becomes pixels when multiplied by height below.
        float leftEyeRadius = AppUtils.pointDistance(leftEyeCenter, leftEyeBottom) * 0.5f;
        float rightEyeRadius = AppUtils.pointDistance(rightEyeCenter, rightEyeBottom) * 0.5f;

        leftEye = new float[2];
        // Centres scale by their own axis, e.g. x 0.40 at width 1280 gives 512 px.
        leftEye[0] = leftEyeCenter.x * width;
        leftEye[1] = leftEyeCenter.y * height;
        rightEye = new float[2];
        rightEye[0] = rightEyeCenter.x * width;
        rightEye[1] = rightEyeCenter.y * height;
        eyeRadii = new float[2];
        // Both radii are scaled by height, e.g. 0.02 × 720 = 14.4 px.
        eyeRadii[0] = leftEyeRadius * height;
        eyeRadii[1] = rightEyeRadius * height;

        // Warp
        for (int i = 0; i < 3; i++) {
            PooledTexture warpOutput = fboAdapter.createRgbaTexture(width, height);// Warp output
            fboAdapter.attachTexture(warpOutput);

            GlFilter warpFilter = (GlFilter) this.warpFilter.getValue();
            GlDrawSteps.useProgram(warpFilter, "1");
            drawer = warpFilter.drawer;
            drawer.textures.bindTexture(0, smoothOutput);
            float[] imageSize = new float[2];
            imageSize[0] = (float) width;
            imageSize[1] = (float) height;
            drawer.attributes.setFloatArray("uImageSize", imageSize, 2);
            drawer.attributes.setFloatArray("lefteye", this.leftEye, 2);
            drawer.attributes.setFloatArray("righteye", this.rightEye, 2);
            drawer.attributes.setFloat("leftradius", this.eyeRadii[0]);
            GlDrawSteps.setAttribute(GlDrawSteps.setFloat(drawer.attributes, "rightradius", this.eyeRadii[1], "2", warpFilter), "position",
                    warpFilter.vertexBuffer, "3", warpFilter)
                .setAttribute("inputTextureCoordinate", warpFilter.textureBuffer);
            GlFilter.checkGlError("4");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            warpFilter.getProgram().unbind();

            fboAdapter.bindFramebuffer();
            // The pass input is released only after drawing; at loop exit smoothOutput holds the
            // third warp's output.
            fboAdapter.releaseTexture(smoothOutput);
            smoothOutput = warpOutput;// As warp input
        }

        // EyeMask
        PooledTexture eyeMask = null;
        if (this.quadRenderer != null) {
            GLTexture mask = this.getMaskTexture();
            // The mask is drawn into a new pooled texture through BufferUtil.flipMatrix; that
            // texture is released at the end of process.
            eyeMask = this.quadRenderer.render(mask, width, height, BufferUtil.flipMatrix);
        }

        // Color
        PooledTexture colorOutput = fboAdapter.createRgbaTexture(width, height);
        fboAdapter.attachTexture(colorOutput);

        GlFilter colorFilter = (GlFilter) this.colorFilter.getValue();
        GlDrawSteps.useProgram(colorFilter, "1");
        drawer = colorFilter.drawer;
        drawer.textures.bindTexture(0, input);
        // Units 0, 1 and 2 hold the original, the warped image and the mask, which the shader
        // combines using strength.
        drawer.textures.bindTexture(1, smoothOutput);
        drawer.textures.bindTexture(2, Objects.requireNonNull(eyeMask));
        drawer.attributes.setFloat("strength", this.strength);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(drawer.attributes, "color", 0f, "2", colorFilter), "position",
                colorFilter.vertexBuffer, "3", colorFilter)
            .setAttribute("inputTextureCoordinate", colorFilter.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        colorFilter.getProgram().unbind();

        fboAdapter.bindFramebuffer();
        // All intermediates and the input are released here; the caller owns only the returned
        // colorOutput.
        fboAdapter.releaseTexture(smoothOutput);
        fboAdapter.releaseTexture(eyeMask);
        fboAdapter.releaseTexture(input);
        return colorOutput;
    }

    @Override
    public void releaseFilters() {
        // The lazily loaded mask is freed here, alongside the filters released by the base class,
        // and the field is nulled so the next getMaskTexture reloads it.
        super.releaseFilters();
        GLTexture eyeMask = this.maskTexture;
        if (eyeMask != null) {
            eyeMask.release();
            this.maskTexture = null;
        }
    }

    public GLTexture getMaskTexture() {
        // The bitmap is loaded and uploaded only on the first call; it is recycled as soon as the
        // GLTexture has been built from it.
        if (maskTexture == null) {
            Bitmap bitmap = EncryptShaderUtil.instance.getImageFromAsset(
                "tmp/".concat("eacc17a0626e3bf516cab5df79aa8b63")
            );
            maskTexture = new GLTexture(bitmap);
            bitmap.recycle();
        }
        return maskTexture;
    }

    // Maps a landmark from [-1, 1] to [0, 1] coordinates
    public PointF getLandmark(int index) {
        float[] points = this.landmarks;
        // Index 74 reads landmarks[148] and [149]; an x of -0.2 maps to -0.1 + 0.5 = 0.4.
        float x = points[index * 2] * 0.5f + 0.5f;
        points = this.landmarks;
        float y = points[index * 2 + 1] * 0.5f + 0.5f;
        return new PointF(x, y);
    }
}
