/*
 * Copies the camera's external OES texture into a new pooled RGBA texture the size of the frame,
 * sampling through texMatrix and optional texture coordinates. updateBuffers sets the transform
 * and the coordinates that apply later uses. apply creates the shader filter on first use and
 * draws one four-vertex triangle strip into the attached texture. It then returns a new
 * RenderRequest that carries the copy, the frame's second texture and all of the frame's extras.
 */
package app.render2;

import android.opengl.GLES20;

import app.cache.CacheKey;
import app.effect2.Effect2;
import app.effect2.KeyedEffect;
import app.frame.Frame;
import app.frame.RenderRequest;
import app.gl.texture.FboManager;
import app.gl.texture.PooledTexture;
import app.rotation.BufferUtil;

import com.prilaren.camcorder.gl.filter.FilterProgram;
import com.prilaren.camcorder.gl.filter.GlFilter;

import java.nio.FloatBuffer;

/**
 * First pass of the camera chains: copies the camera's external (OES) texture, through the
 * SurfaceTexture transform and the given texture coordinates, into a new 2D texture of the
 * frame's size. The camera texture itself stays with its owner.
 */
public final class FadeFilterPass implements KeyedEffect {

    public static final CacheKey KEY = new CacheKey();

    private static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 texMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = (texMatrix * inputTextureCoordinate).xy;\n"
            + "}\n";

    /**
     * The extension line must come first, because it enables samplerExternalOES, which external
     * textures require in place of sampler2D.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    public final FboManager pool;
    public GlFilter filter;
    public float[] texMatrix = BufferUtil.IDENTITY_MATRIX;
    private float[] texCoords;
    private FloatBuffer texCoordBuffer;

    public FadeFilterPass(FboManager pool) {
        this.pool = pool;
    }

    /** Texture coordinates (four x,y pairs, or null for the full texture) and the 4x4 transform. */
    public void updateBuffers(float[] texCoords, float[] transformMatrix) {
        // The arrays are compared by reference, so passing the same array again reuses its buffer,
        // and values changed inside that array are not copied again.
        if (texCoords != this.texCoords) {
            this.texCoords = texCoords;
            this.texCoordBuffer = texCoords == null ? null : BufferUtil.createFloatBuffer(texCoords);
        }
        // A null transform keeps the previous matrix instead of resetting it to the identity.
        if (transformMatrix != null) {
            this.texMatrix = transformMatrix;
        }
    }

    @Override
    public Frame apply(Frame env) {
        // Created on the first apply, when a GL context is current; release sets it back to null,
        // so the next apply creates it again.
        if (filter == null) {
            filter = new GlFilter(VERTEX_SHADER, FRAGMENT_SHADER, true);
        }
        int width = env.getWidth();
        int height = env.getHeight();
        PooledTexture target = pool.createRgbaTexture(width, height);
        pool.attachTexture(target);
        GlFilter.clearBackground();
        FilterProgram program = filter.getProgram();
        program.use();
        program.setTexture("inputImageTexture", 0, env.getTexture());
        program.setMatrix("texMatrix", texMatrix);
        program.setAttribute("position", filter.vertexBuffer);
        // Without custom coordinates, the filter's own full-texture coordinates are used.
        program.setAttribute("inputTextureCoordinate", texCoordBuffer != null ? texCoordBuffer : filter.textureBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        program.unbind();
        pool.bindFramebuffer();
        RenderRequest result = new RenderRequest(target, env.getSecondTexture(), width, height);
        result.extras.putAll(env.getExtras());
        return result;
    }

    @Override
    public Effect2 find(CacheKey searchKey) {
        // Matches only this class's own KEY, compared by identity.
        return searchKey == KEY ? this : null;
    }

    @Override
    public CacheKey getKey() {
        return KEY;
    }

    @Override
    public void release() {
        if (filter != null) {
            filter.release();
        }
        filter = null;
    }
}
