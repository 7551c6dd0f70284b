/*
 * Brightens the eyes in two GPU passes. The first pass draws an eye mask from the input using the
 * two eye centres and radii. The second pass mixes the input with that mask using brightness,
 * radii and centres. The caller fills eyeCenters, eyeRadii and brightness before process, which
 * releases the input and returns a new pooled texture.
 */
package app.effect;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.effect.processor.BaseEffectProcessor;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;

import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.media.TaggedHandler;
import app.rotation.BufferUtil;
import kotlin.Lazy;
import shader.ShaderUniforms;

public final class EyeBrightenProcessor extends BaseEffectProcessor {
    public final FboManager fboAdapter;

    public final Lazy eyeMaskFilter;
    public final Lazy brightenFilter;

    /**
     * Layout is left x, left y, right x, right y; process sends all four floats as a vec2 array
     * and also splits them into leftCenter and rightCenter.
     */
    public final float[] eyeCenters;
    /**
     * Left and right radii, read by the mask pass as "eyeRadius" and by the brighten pass as
     * radius1 and radius2.
     */
    public final float[] eyeRadii;
    public float brightness;

    /**
     * Scratch arrays refilled from eyeCenters on each process call, so no new arrays are allocated
     * per frame.
     */
    public final float[] leftCenter;
    public final float[] rightCenter;

    public EyeBrightenProcessor(FboManager fboAdapter) {
        super();
        this.fboAdapter = fboAdapter;
        this.eyeMaskFilter = this.createSourcePair("87191ef292834d841d376377ce980cd6", "4f086673d7a06c950611bbc835027e59");
        this.brightenFilter = this.createSource("3c312cbb939c2b098ae6ec2684082e87");
        this.eyeCenters = new float[4];
        this.eyeRadii = new float[2];
        this.leftCenter = new float[2];
        this.rightCenter = new float[2];
    }

    // Maps a point from [-1, 1] to [0, 1] coordinates
    public static PointF pointAt(float[] points, int index) {
        // Index i reads points[2i] and points[2i + 1]; for example index 3 reads entries 6 and 7.
        float outputX = points[index * 2] * 0.5f + 0.5f;
        float outputY = points[index * 2 + 1] * 0.5f + 0.5f;
        return new PointF(outputX, outputY);
    }

    @Override
    public GLTexture process(int width, int height, GLTexture input) {
        // EyeMask
        FboManager fbo = this.fboAdapter;
        PooledTexture out1 = fbo.createRgbaTexture(width, height);
        fbo.attachTexture(out1);
        GlFilter eyeMaskFilter = (GlFilter) this.eyeMaskFilter.getValue();
        GlDrawSteps.useProgram(eyeMaskFilter, "1");
        FilterDrawer drawer = eyeMaskFilter.drawer;
        // The target is cleared before drawing, so the mask is not mixed with pixels left in the
        // pooled texture.
        drawer.clearTarget();
        drawer.textures.bindTexture(0, input);
        ShaderUniforms attrs = drawer.attributes;
        TaggedHandler handler = (TaggedHandler) attrs.uniformHandler;
        // The same identity matrix is used for both texture and vertex transforms, so the mask
        // pass draws untransformed.
        float[] identity = BufferUtil.identityMatrix;
        TaggedHandler.setMatrixUniform(handler, "texMatrix", identity);
        TaggedHandler.setMatrixUniform((TaggedHandler) attrs.uniformHandler, "vertexMatrix", identity);
        // A count of 2 makes glUniform2fv read all four floats from offset 0 as two vec2 values.
        GLES20.glUniform2fv(drawer.program.getUniformLocation("eyeCenter"), 2, this.eyeCenters, 0);
        attrs.setFloatArray("eyeRadius", this.eyeRadii, 1);
        float[] resolution = new float[2];
        // Pixel size of the frame, e.g. 1280 and 720, sent as iResolution.
        resolution[0] = (float) width;
        resolution[1] = (float) height;
        GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(attrs, "iResolution", resolution, 2, "2", eyeMaskFilter), "position",
                eyeMaskFilter.vertexBuffer, "3", eyeMaskFilter)
            .setAttribute("inputTextureCoordinate", eyeMaskFilter.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        eyeMaskFilter.getProgram().unbind();
        // Rebinding after the draw matches the pattern of every pass, before the next target is
        // attached.
        fboAdapter.bindFramebuffer();

        // Brighten
        PooledTexture out2 = fboAdapter.createRgbaTexture(width, height);
        fboAdapter.attachTexture(out2);
        GlFilter brightenFilter = (GlFilter) this.brightenFilter.getValue();
        GlDrawSteps.useProgram(brightenFilter, "1");
        drawer = brightenFilter.drawer;
        drawer.clearTarget();
        drawer.textures.bindTexture(0, input);
        // Unit 1 holds the mask from the first pass, and unit 0 holds the original frame.
        drawer.textures.bindTexture(1, out1);
        // setInt takes the value first and the uniform name second.
        drawer.attributes.setInt(width, "width");
        drawer.attributes.setInt(height, "height");
        drawer.attributes.setFloat("radius1", this.eyeRadii[0]);
        drawer.attributes.setFloat("radius2", this.eyeRadii[1]);
        drawer.attributes.setFloat("brighten", this.brightness);
        // The brighten shader takes the two centres as separate vec2 uniforms, so the packed array
        // is split here.
        this.leftCenter[0] = this.eyeCenters[0];
        this.leftCenter[1] = this.eyeCenters[1];
        this.rightCenter[0] = this.eyeCenters[2];
        this.rightCenter[1] = this.eyeCenters[3];
        drawer.attributes.setFloatArray("center1", this.leftCenter, 2);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(drawer.attributes, "center2", this.rightCenter, 2, "2", brightenFilter), "position",
                brightenFilter.vertexBuffer, "3", brightenFilter)
            .setAttribute("inputTextureCoordinate", brightenFilter.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        brightenFilter.getProgram().unbind();
        fboAdapter.bindFramebuffer();
        // The mask and the input are released; the caller owns only out2.
        fboAdapter.releaseTexture(out1);
        fboAdapter.releaseTexture(input);
        return out2;
    }
}
