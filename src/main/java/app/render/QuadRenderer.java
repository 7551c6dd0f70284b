/*
 * Draws one texture over a quad, using identity vertex and texture matrices and a shader program
 * compiled on the first draw. Positions and texture coordinates live in arrays that are mirrored
 * into float buffers. setVertices moves the quad and the reset methods restore the full-screen
 * defaults, so a caller that moves the quad should reset it before the renderer is used again.
 * draw needs a current GL context, and owners delete programId themselves.
 */
package app.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import androidx.annotation.NonNull;

import com.google.common.collect.AppHelpers;

import app.rotation.BufferUtil;

import java.nio.FloatBuffer;

public final class QuadRenderer {
    public int programId = 0;

    // xyzw coords
    public final float[] vertexCoords = new float[]{
            -1.0f, 1.0f, 0, 1f,    // top left
            -1.0f, -1.0f, 0, 1f,    // bottom left
            1.0f, -1.0f, 0, 1f,    // bottom right
            1.0f, 1.0f, 0, 1f,   // top right
    };

    public final FloatBuffer vertexBuffer = BufferUtil.toFloatBuffer(vertexCoords);

    // uv coords
    public final float[] texCoords = new float[]{
            0, 1,
            0, 0,
            1, 0,
            1, 1
    };

    public final FloatBuffer texCoordBuffer = BufferUtil.toFloatBuffer(texCoords);

    public final FloatBuffer vertexMatrixBuffer;
    public final FloatBuffer textureMatrixBuffer;

    public final String vertexShaderKey;
    public final String fragmentShaderKey;

    public QuadRenderer() {
        super();

        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        vertexMatrixBuffer = BufferUtil.toFloatBuffer(m);

        float[] m2 = new float[16];
        Matrix.setIdentityM(m2, 0);
        textureMatrixBuffer = BufferUtil.toFloatBuffer(m2);

        // Shader sources are fetched here by key; draw compiles the program from them later.
        vertexShaderKey = AppHelpers.loadShader("ae22066401c787346b6cd7e009576b8c");
        fragmentShaderKey = AppHelpers.loadShader("85daaaf1eaf92f616ed2a0cf0818bc4a");
    }

    public void draw(int textureId) {
        // programId 0 means the program was never built or was deleted by an owner, so this draw
        // compiles a fresh one.
        if (programId == 0) {
            programId = BufferUtil.createProgram(vertexShaderKey, fragmentShaderKey);
        }

        GLES20.glUseProgram(programId);

        // Passing -1 skips binding a texture. Otherwise the bound texture's filters are set to
        // nearest, and that setting stays on the texture after the draw.
        if (textureId != -1) {
            int vTexture = GLES20.glGetUniformLocation(programId, "texture1");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLES20.glUniform1i(vTexture, 0);
        }

        int vMatrix = GLES20.glGetUniformLocation(programId, "vertexMatrix");
        vertexMatrixBuffer.position(0);
        GLES20.glUniformMatrix4fv(vMatrix, 1, false, vertexMatrixBuffer);

        int tMatrix = GLES20.glGetUniformLocation(programId, "textureMatrix");
        textureMatrixBuffer.position(0);
        GLES20.glUniformMatrix4fv(tMatrix, 1, false, textureMatrixBuffer);

        int aPosition = GLES20.glGetAttribLocation(programId, "position");
        vertexBuffer.position(0);
        // A stride of 16 bytes is four floats per vertex, and the texture coordinate stride of 8
        // bytes is two floats. The viewport is not set here, so callers must set it.
        GLES20.glVertexAttribPointer(aPosition, 4, GLES20.GL_FLOAT, false, 16, vertexBuffer);

        int aTextureCoordinate = GLES20.glGetAttribLocation(programId, "textureCoordinate");
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(aTextureCoordinate, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);

        GLES20.glEnableVertexAttribArray(aPosition);
        GLES20.glEnableVertexAttribArray(aTextureCoordinate);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);

        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTextureCoordinate);

        GLES20.glUseProgram(0);
    }

    public void resetTexCoords() {
        float[] defaultTextureCoord = new float[]{
                0, 1,
                0, 0,
                1, 0,
                1, 1
        };

        // Each reset rewrites the array and then, through put, the buffer that draw reads.
        System.arraycopy(defaultTextureCoord, 0, texCoords, 0, texCoords.length);

        texCoordBuffer.position(0);
        // store
        texCoordBuffer.put(texCoords);
    }

    public void resetVertices() {
        float[] defaultVertices = new float[]{
                -1.0f, 1.0f, 0, 1f,    // top left
                -1.0f, -1.0f, 0, 1f,    // bottom left
                1.0f, -1.0f, 0, 1f,    // bottom right
                1.0f, 1.0f, 0, 1f,   // top right
        };

        System.arraycopy(defaultVertices, 0, vertexCoords, 0, vertexCoords.length);

        vertexBuffer.position(0);
        // store
        vertexBuffer.put(vertexCoords);
    }

    /**
     * Expects at least eight floats, as four xy pairs in corner order. Each pair lands at offset
     * 0, 4, 8 or 12 and keeps the stored z and w, so {a,b,c,d,...} gives a,b,0,1,c,d,0,1 and so
     * on.
     */
    public void setVertices(@NonNull float[] vertexData) {
        final float[] data = vertexCoords;

        // copy each xy pair into the xyzw layout
        System.arraycopy(vertexData, 0, data, 0, 2);
        System.arraycopy(vertexData, 2, data, 4, 2);
        System.arraycopy(vertexData, 4, data, 8, 2);
        System.arraycopy(vertexData, 6, data, 12, 2);

        vertexBuffer.position(0);
        // store
        vertexBuffer.put(data);
    }
}
