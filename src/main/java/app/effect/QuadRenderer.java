/*
 * Draws a texture onto a full-screen quad, as two indexed triangles, into a new pooled texture,
 * with an optional vertex matrix. BigEyeProcessor uses it to render the eye mask. Coordinate and
 * index arrays are copied into their buffers on each render call, and the returned texture must be
 * released by the caller.
 */
package app.effect;

import android.opengl.GLES20;

import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;

import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.media.TaggedHandler;
import app.rotation.BufferUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class QuadRenderer extends GlFilter {
    public final FboManager fboAdapter;

    /**
     * Clip-space corners in the order bottom-left, bottom-right, top-left, top-right;
     * textureCoords lists the matching corners in [0, 1].
     */
    public float[] vertexCoords;
    public float[] textureCoords;
    /**
     * Triangles 0-1-2 and 1-2-3 share the 1-2 diagonal and together cover the whole quad.
     */
    public short[] indices;
    public ShortBuffer indexBuffer;

    public QuadRenderer(FboManager fboAdapter) {
        super("5adb9ed58e4e7b3356f519d6ac059732", "2ba214d3bd49e8879b1bd08b218c9019", false, false, 12);
        this.fboAdapter = fboAdapter;
        this.vertexCoords = new float[8];
        this.vertexCoords[0] = -1.0f;
        this.vertexCoords[1] = -1.0f;
        this.vertexCoords[2] = 1.0f;
        this.vertexCoords[3] = -1.0f;
        this.vertexCoords[4] = -1.0f;
        this.vertexCoords[5] = 1.0f;
        this.vertexCoords[6] = 1.0f;
        this.vertexCoords[7] = 1.0f;
        this.textureCoords = new float[8];
        textureCoords[0] = 0.0f;
        textureCoords[1] = 0.0f;
        textureCoords[2] = 1.0f;
        textureCoords[3] = 0.0f;
        textureCoords[4] = 0.0f;
        textureCoords[5] = 1.0f;
        textureCoords[6] = 1.0f;
        textureCoords[7] = 1.0f;
        this.indices = new short[6];
        this.indices[0] = 0;
        this.indices[1] = 1;
        this.indices[2] = 2;
        this.indices[3] = 1;
        this.indices[4] = 2;
        this.indices[5] = 3;
        // Six shorts at 2 bytes each need 12 bytes, allocated direct and in native byte order as
        // glDrawElements needs for a client-side index array.
        this.indexBuffer = ByteBuffer.allocateDirect(this.indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
    }

    public PooledTexture render(GLTexture texture, int width, int height, float[] matrixArray) {
        // A null matrix falls back to identity, so the quad fills the target unchanged.
        if (matrixArray == null) {
            matrixArray = BufferUtil.identityMatrix;
        }

        FboManager fbo = this.fboAdapter;
        PooledTexture target = fbo.createRgbaTexture(width, height);
        fbo.attachTexture(target);
        this.getProgram().use();
        // The background is cleared first, so pixels outside the drawn triangles start from the
        // cleared colour rather than from pooled texture content.
        GlFilter.clearBackground();
        GlFilter.checkGlError("1");
        FilterDrawer glFilter = this.drawer;
        glFilter.textures.bindTexture(0, texture);
        TaggedHandler handler = (TaggedHandler) glFilter.attributes.uniformHandler;
        TaggedHandler.setMatrixUniform(handler, "vertexMatrix", matrixArray);
        GlFilter.checkGlError("2");
        FloatBuffer floatBuffer = this.vertexBuffer;
        ((Buffer)floatBuffer).clear();
        ((Buffer)floatBuffer.put(vertexCoords)).position(0);
        this.getProgram().setAttribute("position", this.vertexBuffer);
        GlFilter.checkGlError("3");
        floatBuffer = this.textureBuffer;
        ((Buffer)floatBuffer).clear();
        ((Buffer)floatBuffer.put(textureCoords)).position(0);
        this.getProgram().setAttribute("inputTextureCoordinate", this.textureBuffer);
        GlFilter.checkGlError("4");
        ShortBuffer buffer = this.indexBuffer;
        // If indexBuffer has been set to null, the draw is skipped and the cleared target is
        // returned.
        if (buffer != null) {
            ((Buffer)buffer).clear();
            ((Buffer)buffer.put(indices)).position(0);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, this.indexBuffer);
        }
        GlFilter.checkGlError("5");
        this.getProgram().unbind();
        // Rebinding the framebuffer before returning leaves it in the state the processors expect
        // before they attach their next target.
        fbo.bindFramebuffer();
        return target;
    }
}
