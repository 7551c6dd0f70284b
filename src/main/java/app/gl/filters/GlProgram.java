/*
 * Compiles and links a shader program from two loaded sources and draws a full-screen quad with
 * it. The constructor builds the program and looks up the "texelStep" uniform; initProgram also
 * sets up the quad buffers and attribute locations. draw clears the bound target to transparent
 * black, binds and enables both attributes, draws a triangle strip, then disables them and unbinds
 * the program. Every GLES20 call here needs a current GL context on the calling thread.
 */
package app.gl.filters;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.rotation.BufferUtil;

import com.google.common.collect.AppHelpers;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public final class GlProgram {

    /**
     * Location of the "texelStep" uniform, or -1 if the linked program has none. draw does not set
     * it.
     */
    public int texelStepLoc;

    public int texCoordLoc;

    public int positionLoc;

    public FloatBuffer vertexCoords;

    public FloatBuffer texCoords;

    /**
     * A value of 0 means no program has been built yet; initProgram builds one only in that case.
     */
    public int program = 0;

    public GlProgram() {
        String vertexShader = AppHelpers.loadShader("598e6956bfeb3d74739f99605a798ee9");
        String fragmentShader = AppHelpers.loadShader("9e53b3b2cb15e0f1f50c836b65f6e660");
        initProgram(vertexShader, fragmentShader);
        this.texelStepLoc = -1;
        this.texelStepLoc = GLES20.glGetUniformLocation(this.program, "texelStep");
    }

    public final void draw() {
        BufferUtil.log(" ========= 1 ");
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // The target is cleared to transparent black before every
        // draw.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        BufferUtil.log(" ========= 2 ");
        BufferUtil.log(" ========= 3 ");
        GLES20.glUseProgram(this.program);
        BufferUtil.log(" ========= 4 ");
        // glVertexAttribPointer with a Buffer reads from the buffer's current position, so the
        // position is reset first.
        this.vertexCoords.position(0);
        // A stride of 8 means two 4-byte floats per vertex.
        GLES20.glVertexAttribPointer(this.positionLoc, 2, GLES20.GL_FLOAT, false, 8, (Buffer) this.vertexCoords);
        BufferUtil.log(" ========= 5 ");
        this.texCoords.position(0);
        GLES20.glVertexAttribPointer(this.texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, (Buffer) this.texCoords);
        BufferUtil.log(" ========= 6 ");
        GLES20.glEnableVertexAttribArray(this.positionLoc);
        GLES20.glEnableVertexAttribArray(this.texCoordLoc);
        // Four vertices give two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        BufferUtil.log(" ========= 7 ");
        // The attribute arrays are disabled after the draw so that later draws with other programs
        // do not inherit them.
        GLES20.glDisableVertexAttribArray(this.positionLoc);
        GLES20.glDisableVertexAttribArray(this.texCoordLoc);
        BufferUtil.log(" ========= 8 ");
        BufferUtil.log(" ========= 9 ");
        GLES20.glUseProgram(0);
        BufferUtil.log(" ========= 10 ");
    }

    public final void initProgram(String vertexSource, String fragmentSource) {
        // Corners run top-left, top-right, bottom-left, bottom-right. The matching texture
        // coordinates put v = 1 at the top, so the texture appears upright in a framebuffer with a
        // bottom-left origin.
        this.vertexCoords = BufferUtil.toFloatBuffer(new float[]{-1.0f, 1.0f, 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f});
        this.texCoords = BufferUtil.toFloatBuffer(new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        float[] vertexMatrix = new float[16];
        Matrix.setIdentityM(vertexMatrix, 0);
        BufferUtil.toFloatBuffer(vertexMatrix);
        float[] textureMatrix = new float[16];
        Matrix.setIdentityM(textureMatrix, 0);
        BufferUtil.toFloatBuffer(textureMatrix);
        // Build the program only once
        if (this.program == 0) {
            int newProgram = GLES20.glCreateProgram();
            int vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
            GLES20.glShaderSource(vertexShader, vertexSource);
            GLES20.glCompileShader(vertexShader);
            int fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
            GLES20.glShaderSource(fragmentShader, fragmentSource);
            GLES20.glCompileShader(fragmentShader);
            GLES20.glAttachShader(newProgram, vertexShader);
            GLES20.glAttachShader(newProgram, fragmentShader);
            GLES20.glLinkProgram(newProgram);
            // Deleting the shaders after linking only flags them; GL frees them once the program
            // no longer uses them.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            this.program = newProgram;
        }
        GLES20.glGetUniformLocation(this.program, "vertexMatrix");
        GLES20.glGetUniformLocation(this.program, "textureMatrix");
        // The attribute names must match the vertex shader; a missing name returns -1.
        this.positionLoc = GLES20.glGetAttribLocation(this.program, "position");
        this.texCoordLoc = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
    }
}
