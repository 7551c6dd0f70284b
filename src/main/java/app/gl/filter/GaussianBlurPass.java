/*
 * Renders one direction of the Gaussian blur. targetTexture is attached to the currently bound
 * framebuffer, and sourceTexture is sampled with linear filtering and edge clamping. The step,
 * radius and weights go to the blur shader over a full-screen quad. The program is compiled when
 * the object is created, so construction needs a current GL context. A framebuffer must be bound
 * before draw, as GaussianBlur does.
 */
package app.gl.filter;

import android.opengl.GLES20;

import com.google.common.collect.AppHelpers;

import app.gl.texture.GLTexture;
import app.rotation.BufferUtil;

import java.nio.Buffer;

public final class GaussianBlurPass {
    public int program = BufferUtil.createProgram(AppHelpers.loadShader("b96749d94973e56f18043560828ebac9"), AppHelpers.loadShader("111b3234c35390e3d70bb89af0664d6e"));
    public GLTexture targetTexture;
    public GLTexture sourceTexture;
    public int radius;
    public float[] weights;
    public float offsetX;
    public float offsetY;

    public final void draw() {
        GLES20.glViewport(0, 0, this.targetTexture.width, this.targetTexture.height);
        // The viewport follows the target's size.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, this.targetTexture.target, this.targetTexture.id, 0);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(this.program);
        // Locations are looked up by name on every draw rather than stored.
        int positionLocation = GLES20.glGetAttribLocation(this.program, "position");
        // Stride 0 means tightly packed two-float vertices.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, (Buffer)BufferUtil.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(positionLocation);
        int texCoordLocation = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, (Buffer)BufferUtil.TEX_COORD_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(this.program, "inputImageTexture"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(this.sourceTexture.target, this.sourceTexture.id);
        // With CLAMP_TO_EDGE, taps past the edge repeat the border pixel.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Only one offset is non-zero per pass, for example (1/1080, 0) for the horizontal one.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(this.program, "oneStep"), this.offsetX, this.offsetY);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(this.program, "blurRadius"), this.radius);
        // 33 floats are always uploaded from index 0, so weights must hold at least 33 entries.
        GLES20.glUniform1fv(GLES20.glGetUniformLocation(this.program, "weights"), 33, this.weights, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
