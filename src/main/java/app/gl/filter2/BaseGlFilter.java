/*
 * Base for full-screen fragment-shader filters: it fixes a quad covering clip space with matching
 * texture coordinates, owns two 4x4 matrix holders, and provides the attribute binding that
 * subclasses extend. Subclasses call super.bindAttributes() first and then set their own uniforms.
 * This class checks each uniform or attribute location against -1 before touching it, so a shader
 * may omit any of them. onUpdateAttributes is a hook called while binding and while disabling,
 * before the texture-coordinate array is switched.
 */
package app.gl.filter2;

import android.opengl.GLES20;

import app.gl.buffer.PositionBuffer;
import app.gl.buffer.TexCoordBuffer;
import app.gl.render.TextureRenderer;
import app.ui.MultiHolder;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public abstract class BaseGlFilter extends TextureRenderer {

    public final PositionBuffer vertexBuffer;
    public final TexCoordBuffer textureBuffer;

    public final MultiHolder vertexMatrix;
    public final MultiHolder textureMatrix;

    public BaseGlFilter(final String fs) {
        super(fs);
        final PositionBuffer vertices = new PositionBuffer();
        final float[] vertexCoords = vertices.coords;
        // Four corners as x, y, z, w: (-1,-1), (-1,1), (1,-1), (1,1), each with z 0 and w 1. Index
        // by index they pair with the texture coordinates below, so (-1,-1) maps to (0,0) and
        // (1,1) to (1,1).
        final float[] value = {-1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 1.0f, 0.0f, 1.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f};
        vertexCoords[0] = value[0];
        vertexCoords[1] = value[1];
        vertexCoords[2] = value[2];
        vertexCoords[3] = value[3];
        vertexCoords[4] = value[4];
        vertexCoords[5] = value[5];
        vertexCoords[6] = value[6];
        vertexCoords[7] = value[7];
        vertexCoords[8] = value[8];
        vertexCoords[9] = value[9];
        vertexCoords[10] = value[10];
        vertexCoords[11] = value[11];
        vertexCoords[12] = value[12];
        vertexCoords[13] = value[13];
        vertexCoords[14] = value[14];
        vertexCoords[15] = value[15];
        // The values live both in coords and in the buffer; rewinding to 0 after put lets GL read
        // from the first vertex.
        vertices.buffer.put(value).position(0);
        this.vertexBuffer = vertices;
        final TexCoordBuffer textureCoordBuffer = new TexCoordBuffer();
        final float[] textureCoords = textureCoordBuffer.coords;
        final float[] value_ = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};
        textureCoords[0] = value_[0];
        textureCoords[1] = value_[1];
        textureCoords[2] = value_[2];
        textureCoords[3] = value_[3];
        textureCoords[4] = value_[4];
        textureCoords[5] = value_[5];
        textureCoords[6] = value_[6];
        textureCoords[7] = value_[7];
        textureCoordBuffer.buffer.put(value_).position(0);
        this.textureBuffer = textureCoordBuffer;
        // Sixteen floats each, one column-major 4x4 matrix, read from the holders' buffers in
        // bindAttributes.
        this.vertexMatrix = new MultiHolder(16);
        this.textureMatrix = new MultiHolder(16);
    }

    public void disableAttributes() {
        this.onUpdateAttributes();
        final int location = this.getAttribLocation("inputTextureCoordinate");
        if (location != -1) {
            final TexCoordBuffer textureBuffer = this.textureBuffer;
            // getClass() only forces a null check of the buffer; the disable itself uses just the
            // location.
            textureBuffer.getClass();
            GLES20.glDisableVertexAttribArray(location);
        }
    }

    public void bindAttributes() {
        final MultiHolder vertexMatrix = this.vertexMatrix;
        ((Buffer) (FloatBuffer) vertexMatrix.buffer).position(0);
        // The rewind matters because glUniformMatrix4fv reads from the buffer's current position;
        // transpose must be false in OpenGL ES 2.0.
        if (this.getUniformLocation("uVertexMatrix") != -1) {
            final FloatBuffer vertexMatrixBuffer = (FloatBuffer) vertexMatrix.buffer;
            final int vertexMatrixLocation = this.getUniformLocation("uVertexMatrix");
            if (vertexMatrixLocation != -1) {
                GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, vertexMatrixBuffer);
            }
        }
        final MultiHolder textureMatrix = this.textureMatrix;
        ((Buffer) (FloatBuffer) textureMatrix.buffer).position(0);
        if (this.getUniformLocation("uTextureMatrix") != -1) {
            final FloatBuffer textureMatrixBuffer = (FloatBuffer) textureMatrix.buffer;
            final int textureMatrixLocation = this.getUniformLocation("uTextureMatrix");
            if (textureMatrixLocation != -1) {
                GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, textureMatrixBuffer);
            }
        }
        // Runs the subclass hook after the matrices and before the texture-coordinate array is
        // enabled.
        this.onUpdateAttributes();
        final int location = this.getAttribLocation("inputTextureCoordinate");
        if (location != -1) {
            final TexCoordBuffer textureBuffer = this.textureBuffer;
            textureBuffer.getClass();
            GLES20.glEnableVertexAttribArray(location);
            ((Buffer) textureBuffer.buffer).position(0);
            // Each vertex has two floats, tightly packed with stride 0.
            GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, (Buffer)textureBuffer.buffer);
        }
    }

    public abstract void onSetup();

    public abstract void onUpdateAttributes();
}
