/*
 * Two-pass separable Gaussian blur. It computes normalised weights for the current radius and
 * sigma. It then renders inputTexture horizontally into tempTexture and that result vertically
 * into outputTexture, through a temporary framebuffer. The caller's framebuffer binding is
 * restored at the end. inputTexture, tempTexture, outputTexture, radius and sigma must be set
 * before apply, and radius must be at most 32 to fit the weights array.
 */
package app.gl.filter;

import android.opengl.GLES20;

import app.gl.texture.FramebufferHandle;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

public final class GaussianBlur {
    public float horizontalStep;
    public float verticalStep;
    public GLTexture inputTexture;
    public int radius;
    public float sigma;
    public int cachedRadius = -1;
    /**
     * NaN compares unequal to every sigma, so the first apply always computes the weights.
     */
    private float cachedSigma = Float.NaN;
    /**
     * 33 slots hold the centre weight plus up to 32 side weights. The pass uploads all 33 every
     * time.
     */
    public final float[] weights = new float[33];
    public final GaussianBlurPass blurPass = new GaussianBlurPass();
    public PooledTexture tempTexture;
    public PooledTexture outputTexture;

    public final void apply() {
        int n;
        int radius = this.radius;
        // Normalised Gaussian weights are only recomputed when the radius or sigma changes.
        if (this.cachedRadius != radius || this.cachedSigma != this.sigma) {
            float sum = 0.0f;
            for (n = 0; n < this.radius + 1; ++n) {
                float weight = (float)(1.0 / Math.sqrt(Math.pow(this.sigma, 2.0) * Math.PI * 2.0) * Math.exp(-Math.pow(n, 2.0) / (Math.pow(this.sigma, 2.0) * 2.0)));
                this.weights[n] = weight;
                // Every weight except the centre counts twice, because it is applied to a tap on
                // each side.
                sum = n == 0 ? (sum += weight) : (sum = (float)(sum + weight * 2.0));
            }
            // Example with sigma 1 and radius 1: raw weights 0.3989 and 0.2420, sum 0.3989 + 2 ×
            // 0.2420 = 0.8829. They normalise to 0.4518 and 0.2741, which total 1 across all three
            // taps.
            for (n = 0; n < this.radius + 1; ++n) {
                float[] fArray = this.weights;
                fArray[n] = fArray[n] / sum;
            }
            this.cachedRadius = this.radius;
            this.cachedSigma = this.sigma;
        }
        FramebufferHandle frameBuffer = new FramebufferHandle(2);
        // The caller's framebuffer is saved here and rebound at
        // the end.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, (int[])frameBuffer.savedBinding, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.id);
        // Horizontal pass into tempTexture, then vertical pass into outputTexture.
        this.blurPass.radius = this.radius;
        this.blurPass.weights = this.weights;
        this.blurPass.sourceTexture = this.inputTexture;
        this.blurPass.targetTexture = this.tempTexture;
        GaussianBlurPass gaussianBlurPass = this.blurPass;
        // A non-positive step falls back to one texel. A 1080-wide input gives a horizontal step
        // of 1/1080 in texture space.
        float f = this.horizontalStep > 0.0f ? this.horizontalStep : 1.0f / (float)this.inputTexture.width;
        gaussianBlurPass.offsetX = f;
        this.blurPass.offsetY = 0.0f;
        this.blurPass.draw();
        this.blurPass.sourceTexture = this.tempTexture;
        this.blurPass.targetTexture = this.outputTexture;
        this.blurPass.offsetX = 0.0f;
        GaussianBlurPass gaussianBlurPass2 = this.blurPass;
        f = this.verticalStep > 0.0f ? this.verticalStep : 1.0f / (float)this.inputTexture.height;
        gaussianBlurPass2.offsetY = f;
        this.blurPass.draw();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ((int[])frameBuffer.savedBinding)[0]);
        GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer.id}, 0);
    }
}
