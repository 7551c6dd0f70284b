package warp;

import android.opengl.GLES20;

import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.rotation.BufferUtil;
import geometry.GeometryUtils;

/**
 * A triangle mesh drawn with the filter's program: clip-space positions, the texture coordinates
 * each position samples, and the triangles. process draws the input through the mesh into the
 * target attached on fbo; moving positions away from their texture coordinates warps the picture.
 */
public class BaseWarpFilter extends GlFilter {

    /** The standard vertex shader and the plain copy fragment shader. */
    public static final String COPY_VERTEX = "598e6956bfeb3d74739f99605a798ee9";
    public static final String COPY_FRAGMENT = "e76b0837c263cd9b5ab63ec72261b305";

    public final FboManager fbo;
    public float[] positions = new float[0];
    public float[] texCoords = new float[0];
    public short[] indices = new short[0];
    public ShortBuffer indexBuffer;

    public BaseWarpFilter(FboManager fbo, String vertexShader, String fragmentShader, boolean singleton) {
        super(vertexShader, fragmentShader, false, singleton);
        this.fbo = fbo;
    }

    public BaseWarpFilter(FboManager fbo) {
        this(fbo, COPY_VERTEX, COPY_FRAGMENT, false);
    }

    public void setPositions(float[] positions) {
        this.positions = positions;
        this.vertexBuffer = BufferUtil.createFloatBuffer(positions);
    }

    public void setTexCoords(float[] texCoords) {
        this.texCoords = texCoords;
        this.textureBuffer = BufferUtil.createFloatBuffer(texCoords);
    }

    public void setIndices(short[] indices) {
        this.indices = indices;
        this.indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        this.indexBuffer.put(indices).position(0);
    }

    /** A mesh given as point pairs only: the triangles are taken over the source points. */
    public void setBuffers(float[] positions, float[] texCoords) {
        setPositions(positions);
        setTexCoords(texCoords);
        setIndices(GeometryUtils.triangulate(texCoords));
    }

    /** Draws the input through the mesh into the currently attached target. */
    public void process(GLTexture input) {
        getProgram().use();
        GlFilter.checkGlError("1");
        FilterDrawer drawer = this.drawer;
        drawer.clearTarget();
        drawer.textures.bindTexture(0, input);
        GlFilter.checkGlError("2");
        getProgram().setAttribute("position", vertexBuffer).setAttribute("inputTextureCoordinate", textureBuffer);
        GlFilter.checkGlError("3");
        if (indexBuffer != null && indices.length > 0) {
            indexBuffer.position(0);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        }
        GlFilter.checkGlError("4");
        getProgram().unbind();
    }
}
