/*
 * Applies a vibrance adjustment in two render passes when tag holds a ColorFilterModel with
 * positive vibrance. A first shader samples the input with a vertical texel offset. A second
 * shader then reads the input, that first result and a seven-point curve whose tangents are worked
 * out on the CPU for each frame. The curve arrays are fields rewritten in place and shared by
 * every call. Each path returns a texture carrying its own reference for the caller to release.
 */
package com.prilaren.camcorder.effect.processor;

import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.ColorFilterModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import render.FilterRenderHelper;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

import java.util.Arrays;

public final class ColorFilterProcessor extends BaseEffectProcessor {

    public final FboManager fboAdapter;
    public final Lazy vibranceFilter;
    public final Lazy curveFilter;
    /**
     * Fixed x positions of the seven curve points, uploaded as xs; the steps between them are 1,
     * 1, 8, 82, 128 and 35, none zero.
     */
    public final float[] curveInput;
    /**
     * Starts with these values but is overwritten on every positive-vibrance call, then uploaded
     * as ys.
     */
    public final float[] curveOutput;
    /**
     * Only ever read, as the first argument of the helper that recomputes each y.
     */
    public final float[] curveBase;
    public final float[] curveWeights;

    public ColorFilterProcessor(FboManager fboAdapter) {
        Intrinsics.checkNotNullParameter(fboAdapter, "fboAdapter");
        this.fboAdapter = fboAdapter;
        vibranceFilter = createSourcePair("9b61e09ca8e910bf4d93ee2f4bb0ae15", "393ce854f4b7204936db5832de130761");
        curveFilter = createSource("d8d68ca365ab26e5c4ae3a73a7895174");
        curveInput = new float[]{0.0f, 1.0f, 2.0f, 10.0f, 92.0f, 220.0f, 255.0f};
        curveOutput = new float[]{0.0f, 1.0f, 5.0f, 10.0f, 92.0f, 220.0f, 255.0f};
        curveBase = new float[]{0.0f, 1.0f, 5.0f, 10.0f, 200.0f, 235.0f, 255.0f};
        // All eight slots start at 1.0. The tangent loop writes only slots 0 to 6, so slot 7 keeps
        // 1.0 when the array is uploaded as ms.
        float[] weights = new float[8];
        Arrays.fill(weights, 0, 8, 1.0f);
        curveWeights = weights;
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Object obj = this.tag;
        ColorFilterModel colorFilterModel = null;
        if (obj instanceof ColorFilterModel) {
            colorFilterModel = (ColorFilterModel) obj;
        }
        ColorFilterModel model = colorFilterModel;
        // With no colour model, an extra reference to the input is returned so the caller can
        // release the result the same way on every path.
        if (model == null) {
            GLTexture retain = input.retain();
            Intrinsics.checkNotNullExpressionValue(retain, "retain(...)");
            return retain;
        }

        // Released as previous once the curve pass replaces it; when vibrance is zero or less,
        // this reference is what gets returned.
        GLTexture current = input.retain();

        if (model.getVibrance() > 0.0f) {
            GLTexture previous = current;

            GlFilter filter = (GlFilter) vibranceFilter.getValue();
            PooledTexture output = FilterRenderHelper.obtainTarget(this.fboAdapter, width, height, filter);
            GlDrawSteps.useProgram(filter, "1");
            filter.drawer.textures.bindTexture(0, input);
            filter.drawer.attributes.setFloat("texelWidthOffset", 0.0f);
            // Offsets the sample two texels vertically only; a height of 1080 gives 2/1080, about
            // 0.00185.
            filter.drawer.attributes.setFloat("texelHeightOffset", 2.0f / height);
            GlFilter.checkGlError("2");
            GlDrawSteps.setAttribute(filter.getProgram(), "position", filter.vertexBuffer, "3", filter)
                    .setAttribute("inputTextureCoordinate", filter.textureBuffer);
            GlFilter.checkGlError("4");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            filter.getProgram().unbind();
            this.fboAdapter.bindFramebuffer();

            float vibrance = model.getVibrance();
            float[] weights = this.curveWeights;
            float[] cX = this.curveInput;
            float[] cY = this.curveOutput;
            float[] base = this.curveBase;
            if (!(vibrance < 0.0f)) {
                // Each y is recomputed by the helper from its base value, its x and the vibrance;
                // the xs never change.
                for (int n = 0; n < 7; n++) {
                    float x = cX[n];
                    cY[n] = android.support.v4.media.ExpressionHelpers.interpolate(base[n], x, vibrance, x);
                }
                float[] pointsX = new float[7];
                float[] pointsY = new float[7];
                for (int n = 0; n < 7; n++) {
                    pointsX[n] = cX[n];
                    pointsY[n] = cY[n];
                }
                // Monotone cubic (Fritsch-Carlson) tangents for the curve points
                float[] tangents = new float[7];
                float[] slopes = new float[7];
                for (int n = 0; n < 6; n++) {
                    // Gives the secant slope of segment n, which can't divide by zero since the x
                    // steps are fixed. For example, ys 0, 1, 5 over xs 0, 1, 2 give slopes 1 and
                    // 4, so the middle tangent is (1 + 4) / 2 = 2.5.
                    float slope = slopes[n] = (pointsY[n + 1] - pointsY[n]) / (pointsX[n + 1] - pointsX[n]);
                    if (n > 0) {
                        tangents[n] = (slopes[n - 1] + slope) / 2;
                    }
                }
                tangents[0] = slopes[0];
                tangents[6] = slopes[5];
                int[] segments = new int[7];
                int flatCount = 0;
                // Both end tangents of each flat segment are zeroed so the curve stays level
                // across it.
                for (int n = 0; n < 6; n++) {
                    if (slopes[n] == 0.0f) {
                        segments[flatCount] = n;
                        flatCount++;
                    }
                }
                for (int n = 0; n < flatCount; n++) {
                    int segment = segments[n];
                    tangents[segment + 1] = 0.0f;
                    tangents[segment] = 0.0f;
                }
                float[] alphas = new float[7];
                float[] betas = new float[7];
                float[] squares = new float[7];
                float[] taus = new float[7];
                // When alpha² + beta² passes 9, tau = 3 / sqrt(sum) rescales both tangents. For
                // example, alpha = beta = 3 gives 18 and tau of about 0.707, so each tangent
                // becomes about 2.12 times the slope.
                for (int n = 0; n < 6; n++) {
                    alphas[n] = tangents[n] / slopes[n];
                    betas[n] = tangents[n + 1] / slopes[n];
                    squares[n] = (float) Math.pow(alphas[n], 2) + (float) Math.pow(betas[n], 2);
                    taus[n] = 3.0f / (float) Math.sqrt(squares[n]);
                }
                // segments is reused for the steep list. Entry n is zeroed before slot steepCount,
                // which is never above n, is written, so no flat index leaks in.
                segments[6] = 0;
                int steepCount = 0;
                for (int n = 0; n < 6; n++) {
                    segments[n] = 0;
                    if (squares[n] > 9.0f) {
                        segments[steepCount] = n;
                        steepCount++;
                    }
                }
                for (int n = 0; n < steepCount; n++) {
                    int segment = segments[n];
                    tangents[segment] = taus[segment] * alphas[segment] * slopes[segment];
                    tangents[segment + 1] = taus[segment] * betas[segment] * slopes[segment];
                }
                for (int n = 0; n < 7; n++) {
                    weights[n] = tangents[n];
                }
            }

            GlFilter filter1 = (GlFilter) curveFilter.getValue();
            PooledTexture output1 = FilterRenderHelper.obtainTarget(this.fboAdapter, width, height, filter1);
            GlDrawSteps.useProgram(filter1, "1");
            // Unit 0 holds the original input and unit 1 the first-pass result; intensity receives
            // the raw vibrance.
            filter1.drawer.textures.bindTexture(0, input);
            filter1.drawer.textures.bindTexture(1, output);
            filter1.drawer.attributes.setFloat("intensity", vibrance);
            filter1.drawer.attributes.setFloatArray("xs", cX, 1);
            filter1.drawer.attributes.setFloatArray("ys", cY, 1);
            GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(filter1.drawer.attributes, "ms", weights, 1, "2", filter1), "position",
                    filter1.vertexBuffer, "3", filter1).setAttribute("inputTextureCoordinate", filter1.textureBuffer);
            GlFilter.checkGlError("4");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            filter1.getProgram().unbind();
            this.fboAdapter.bindFramebuffer();
            // The first-pass target and the input reference are dropped only after the draw that
            // samples them; the caller owns output1.
            output.release();
            previous.release();
            current = output1;
        }

        Intrinsics.checkNotNull(current);
        return current;
    }
}
