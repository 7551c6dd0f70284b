package app.gl.filter;

import android.opengl.GLES20;

import com.google.common.collect.AppHelpers;

import app.gl.texture.GLTexture;
import app.rotation.BufferUtil;

import java.nio.Buffer;

/**
 * One direction of a separable blur. It samples sourceTexture in (offsetX, offsetY) steps and
 * writes to targetTexture through the framebuffer the caller has bound.
 */
public final class GaussianBlurPass {
    public int program = BufferUtil.createProgram(AppHelpers.loadShader("b96749d94973e56f18043560828ebac9"), AppHelpers.loadShader("111b3234c35390e3d70bb89af0664d6e"));
    public GLTexture targetTexture;
    public GLTexture sourceTexture;
    public int radius;
    public float[] weights;
    public float offsetX;
    public float offsetY;

    public final void draw() {
        GLES20.glViewport((int)0, (int)0, (int)this.targetTexture.width, (int)this.targetTexture.height);
        // 36160 is GL_FRAMEBUFFER and 36064 is GL_COLOR_ATTACHMENT0. The viewport follows the
        // target's size.
        GLES20.glFramebufferTexture2D((int)36160, (int)36064, (int)this.targetTexture.target, (int)this.targetTexture.id, (int)0);
        GLES20.glClearColor((float)0.0f, (float)0.0f, (float)0.0f, (float)0.0f);
        GLES20.glClear((int)16384);
        GLES20.glUseProgram((int)this.program);
        int n = GLES20.glGetAttribLocation((int)this.program, (String)"position");
        GLES20.glVertexAttribPointer((int)n, (int)2, (int)5126, (boolean)false, (int)0, (Buffer)BufferUtil.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray((int)n);
        int n2 = GLES20.glGetAttribLocation((int)this.program, (String)"inputTextureCoordinate");
        GLES20.glVertexAttribPointer((int)n2, (int)2, (int)5126, (boolean)false, (int)0, (Buffer)BufferUtil.TEX_COORD_BUFFER);
        GLES20.glEnableVertexAttribArray((int)n2);
        GLES20.glUniform1i((int)GLES20.glGetUniformLocation((int)this.program, (String)"inputImageTexture"), (int)0);
        GLES20.glActiveTexture((int)33984);
        GLES20.glBindTexture((int)this.sourceTexture.target, (int)this.sourceTexture.id);
        // 10241/10240 are MIN/MAG filter, set to 9729 LINEAR. 10242/10243 are WRAP_S/T, set to
        // 33071 CLAMP_TO_EDGE, so taps past the edge repeat the border pixel.
        GLES20.glTexParameteri((int)3553, (int)10241, (int)9729);
        GLES20.glTexParameteri((int)3553, (int)10240, (int)9729);
        GLES20.glTexParameterf((int)3553, (int)10242, (float)33071.0f);
        GLES20.glTexParameterf((int)3553, (int)10243, (float)33071.0f);
        GLES20.glUniform2f((int)GLES20.glGetUniformLocation((int)this.program, (String)"oneStep"), (float)this.offsetX, (float)this.offsetY);
        GLES20.glUniform1i((int)GLES20.glGetUniformLocation((int)this.program, (String)"blurRadius"), (int)this.radius);
        // Always uploads 33 floats, so weights needs at least 33 entries; only the first radius+1
        // carry values.
        GLES20.glUniform1fv((int)GLES20.glGetUniformLocation((int)this.program, (String)"weights"), (int)33, (float[])this.weights, (int)0);
        GLES20.glDrawArrays((int)5, (int)0, (int)4);
    }
}
