/*
 * Applies a tone-curve effect on the GPU: the input is blurred, run through a curve, and blended
 * with the input and a rendered LUT image at a set strength. The constructor builds the curve
 * control points and their monotone cubic slopes once, and `process` hands them to the curve
 * shader as uniform arrays. `process` chains framebuffer passes from `fboAdapter`: vertical blur,
 * horizontal blur, curve, then blend. Each pooled texture is released once its last reader has
 * drawn, and the input is released too, so callers must not use it afterwards. `renderer` has to
 * be set before `process`, or the `requireNonNull` on the LUT output throws.
 */
package app.effect;

import android.graphics.Bitmap;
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

public final class CurveEffect extends BaseEffectProcessor {
    public final FboManager fboAdapter;
    public final Lazy<GlFilter> blurFilter;
    public final Lazy<GlFilter> blendFilter;
    public final CurveFilter curve;
    public GLTexture lutTexture;
    public float strength;
    public QuadRenderer renderer;

    public CurveEffect(FboManager fboAdapter) {
        super();
        this.fboAdapter = fboAdapter;
        curve = new CurveFilter(fboAdapter);
        // The intensity comes from the curve's own min/max range, and the points below are only
        // rebuilt when it is non-negative, so `slopes` stays as `CurveFilter` set it otherwise.
        curve.intensity = android.support.v4.media.ExpressionHelpers.interpolate(curve.maxIntensity, curve.minIntensity, 1.0F,
                curve.minIntensity);
        if (curve.intensity >= 0.0F) {
            // move the ys from the identity (xs) towards the target curve
            int length = curve.ys.length;
            for (int i = 0; i < length; i++) {
                float[] ys = curve.ys;
                float x = curve.xs[i];
                // Blends each point from the identity value x toward the target: y = x + (target −
                // x)·intensity, so intensity 0 keeps the identity and 1 gives the target; e.g.
                // x=0.5, target=0.7, intensity=0.5 gives 0.6.
                ys[i] = (curve.targetYs[i] - x) * curve.intensity + x;
            }
            float[] xs = curve.xs;
            float[] ys = curve.ys;
            int count = xs.length;
            // monotone cubic tangents (Fritsch-Carlson)
            float[] secants = new float[count];
            float[] tangents = new float[count];
            int last = count - 1;
            for (int k = 0; k < last; k++) {
                // Secant of segment k; xs must be strictly increasing, since equal neighbours
                // would divide by zero.
                float secant = secants[k] = (ys[k + 1] - ys[k]) / (xs[k + 1] - xs[k]);
                if (k > 0) {
                    // Interior tangents average the two adjacent secants; e.g. secants 0.5 and 1.5
                    // give tangent 1.0.
                    tangents[k] = (secants[k - 1] + secant) / 2;
                }
            }
            // End points take the one-sided secant; indexing `count - 2` needs at least two
            // control points.
            tangents[0] = secants[0];
            tangents[last] = secants[count - 2];
            // flat segments keep flat tangents
            int[] flatSegments = new int[count];
            int flatCount = 0;
            // Zeroing both end tangents of a flat segment keeps the curve flat there. Those
            // segments then get alpha = 0/0 = NaN below, and since NaN > 9 is false they skip
            // rescaling.
            for (int k = 0; k < last; k++) {
                if (secants[k] == 0.0F) {
                    flatSegments[flatCount] = k;
                    flatCount++;
                }
            }
            for (int k = 0; k < flatCount; k++) {
                int segment = flatSegments[k];
                tangents[segment] = 0.0F;
                tangents[segment + 1] = 0.0F;
            }
            float[] alphas = new float[count];
            float[] betas = new float[count];
            float[] squares = new float[count];
            float[] scales = new float[count];
            // Alpha and beta compare each end tangent with the segment secant; when alpha² + beta²
            // exceeds 9 the cubic could overshoot and lose monotonicity.
            for (int k = 0; k < last; k++) {
                alphas[k] = tangents[k] / secants[k];
                betas[k] = tangents[k + 1] / secants[k];
                squares[k] = (float) Math.pow(alphas[k], 2) + (float) Math.pow(betas[k], 2);
                scales[k] = 3.0F / (float) Math.sqrt(squares[k]);
            }
            // rescale tangents that would break monotonicity
            int[] steepSegments = new int[count];
            int steepCount = 0;
            for (int k = 0; k < last; k++) {
                if (squares[k] > 9.0F) {
                    steepSegments[steepCount] = k;
                    steepCount++;
                }
            }
            for (int k = 0; k < steepCount; k++) {
                int segment = steepSegments[k];
                // Scales both tangents by 3/√(alpha²+beta²) so the pair lands on the radius-3
                // circle; e.g. alpha=beta=3 gives 18, scale ≈ 0.707, and both tangents become ≈
                // 2.12 × secant.
                tangents[segment] = scales[segment] * alphas[segment] * secants[segment];
                tangents[segment + 1] = scales[segment] * betas[segment] * secants[segment];
            }
            // xs are unchanged, ys hold the blended points and slopes the final tangents; these
            // three arrays feed the `xs`, `ys` and `ms` uniforms in `process`.
            curve.xs = xs;
            curve.ys = ys;
            curve.slopes = tangents;
        }
        // The `Lazy` wrappers build each filter on the first `getValue()` and reuse it afterwards.
        blurFilter = createSourcePair("c9b18e8af6d732a2c5fa5506948749d2", "ab82129c76011c12df09fe1a23f04ae2");
        blendFilter = createSource("823a1e1fc9f5533560424741f7f5ada3");
    }

    @Override
    public void releaseFilters() {
        super.releaseFilters();
        curve.release();
        GLTexture lut = this.lutTexture;
        if (lut != null) {
            lut.release();
            this.lutTexture = null;
        }
    }

    @Override
    public GLTexture process(int width, int height, GLTexture input) {
        //lut
        PooledTexture lutOutput = null;
        // The LUT image is only rendered when a renderer is set, but the blend pass requires it.
        if (renderer != null) {
            GLTexture lut = loadLut();
            Objects.requireNonNull(lut);
            lutOutput = renderer.render(lut, width, height, BufferUtil.BUFFER_REVERSED);
        }
        FboManager fboAdapter = this.fboAdapter;

        // vertical blur
        PooledTexture t = fboAdapter.createRgbaTexture(width, height);
        fboAdapter.attachTexture(t);
        GlFilter t1 = blurFilter.getValue();
        GlDrawSteps.useProgram(t1, "1");
        FilterDrawer drawer = t1.drawer;
        drawer.textures.bindTexture(0, input);
        ShaderUniforms uniforms = drawer.attributes;
        uniforms.setFloat("texelWidthOffset", 0.0F);
        // The vertical pass steps two texels at a time; e.g. height 1080 gives an offset of about
        // 0.00185.
        uniforms.setFloat("texelHeightOffset", 2.0F / height);
        GlFilter.checkGlError("2");
        GlDrawSteps.setAttribute(t1.getProgram(), "position", t1.vertexBuffer, "3", t1)
                .setAttribute("inputTextureCoordinate", t1.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        t1.getProgram().unbind();
        // Every pass ends with `bindFramebuffer`, matching the `attachTexture` that opened it.
        fboAdapter.bindFramebuffer();

        // horizontal blur
        PooledTexture t2 = fboAdapter.createRgbaTexture(width, height);
        fboAdapter.attachTexture(t2);
        t1 = blurFilter.getValue();
        GlDrawSteps.useProgram(t1, "1");
        drawer = t1.drawer;
        // This pass reads the vertical result `t`, so `t` is released right after it.
        drawer.textures.bindTexture(0, t);
        uniforms = drawer.attributes;
        uniforms.setFloat("texelWidthOffset", 2.0F / width);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(uniforms, "texelHeightOffset", 0.0F, "2", t1), "position", t1.vertexBuffer, "3", t1)
                .setAttribute("inputTextureCoordinate", t1.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        t1.getProgram().unbind();
        fboAdapter.bindFramebuffer();
        fboAdapter.releaseTexture(t);

        // curve
        CurveFilter curve = this.curve;
        GLTexture curveOutput;
        // A near-zero intensity (within 0.0001) skips the curve pass. The retained input then
        // stands in as the curve output, and the shared releases at the end apply to it the same
        // way.
        if (Math.abs(curve.intensity - 0.0F) <= 0.0001) {
            curveOutput = input.retain();
        } else {
            FboManager curveFbo = curve.fboAdapter;
            // The curve target is sized like the input, not from width and height.
            PooledTexture curveTarget = curveFbo.obtainLike(input);
            curveFbo.attachTexture(curveTarget);
            curve.getProgram().use();
            GlFilter.checkGlError("1");
            FilterDrawer curveDrawer = curve.drawer;
            curveDrawer.textures.bindTexture(0, input);
            // The curve shader samples both the source and the blurred image `t2`.
            curveDrawer.textures.bindTexture(1, t2);
            ShaderUniforms curveUniforms = curveDrawer.attributes;
            curveUniforms.setFloatArray("xs", curve.xs, 1);
            curveUniforms.setFloatArray("ys", curve.ys, 1);
            curveUniforms.setFloatArray("ms", curve.slopes, 1);
            curveUniforms.setFloat("intensity", curve.intensity);
            GlFilter.checkGlError("2");
            curve.getProgram().setAttribute("position", curve.vertexBuffer);
            GlFilter.checkGlError("3");
            curve.getProgram().setAttribute("inputTextureCoordinate", curve.textureBuffer);
            GlFilter.checkGlError("4");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            curve.getProgram().unbind();
            curveFbo.bindFramebuffer();
            curveOutput = curveTarget;
        }
        // `t2` is only read by the curve pass, so it goes back to the pool before the blend.
        fboAdapter.releaseTexture(t2);

        PooledTexture output = fboAdapter.createRgbaTexture(width, height);
        fboAdapter.attachTexture(output);
        GlFilter t3 = blendFilter.getValue();
        GlDrawSteps.useProgram(t3, "1");
        drawer = t3.drawer;
        // The blend combines the input, the curve result and the rendered LUT at `strength`, with
        // the `color` uniform fixed at 0.
        drawer.textures.bindTexture(0, input);
        drawer.textures.bindTexture(1, curveOutput);
        Objects.requireNonNull(lutOutput);
        drawer.textures.bindTexture(2, lutOutput);
        uniforms = drawer.attributes;
        uniforms.setFloat("strength", strength);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(uniforms, "color", 0.0F, "2", t3), "position", t3.vertexBuffer, "3", t3)
                .setAttribute("inputTextureCoordinate", t3.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        t3.getProgram().unbind();
        fboAdapter.bindFramebuffer();

        // Releases the curve output, the rendered LUT and the input; the returned texture belongs
        // to the caller.
        fboAdapter.releaseTexture(curveOutput);
        fboAdapter.releaseTexture(lutOutput);
        fboAdapter.releaseTexture(input);
        return output;
    }

    /**
     * Uploads the asset bitmap once and caches the texture until `releaseFilters`. The bitmap is
     * recycled right after upload, since only the GL texture is kept.
     */
    public GLTexture loadLut() {
        if (lutTexture == null) {
            Bitmap bitmap = EncryptShaderUtil.instance.getImageFromAsset("tmp/"
                    .concat("d9fc24a148c46c4e7e3cc215b9aac22e"));
            lutTexture = new GLTexture(bitmap);
            bitmap.recycle();
        }
        return lutTexture;
    }
}
