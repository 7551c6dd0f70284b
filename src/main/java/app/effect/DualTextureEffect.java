/*
 * Runs a two-pass shader effect on an input texture, drawing full-screen quads into textures from
 * the FBO manager. Two bitmap textures are loaded from assets on the first call and then kept. The
 * input texture is owned by this effect: it and every intermediate texture are released, and a new
 * pooled texture is returned.
 */
package app.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import binding.TextureBinder;
import com.prilaren.camcorder.effect.processor.BaseEffectProcessor;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.utils.EncryptShaderUtil;

import java.util.Objects;

import kotlin.Lazy;
import app.rotation.BufferUtil;
import shader.ShaderUniforms;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

public final class DualTextureEffect extends BaseEffectProcessor {
    public final FboManager fboAdapter;
    /**
     * Each shader is built on its first getValue, which happens inside process.
     */
    public final Lazy colorFilter = createSource("823a1e1fc9f5533560424741f7f5ada3");
    public final Lazy exposureFilter = createSource("fe0e4cbdb715a90175a302bb47a975bb");

    public QuadRenderer filter;
    public GLTexture firstTexture;
    public GLTexture secondTexture;
    public float strength;

    public DualTextureEffect(FboManager fboAdapter) {
        this.fboAdapter = fboAdapter;
    }

    @Override
    public GLTexture process(int width, int height, GLTexture texture) {
        // The bitmap is needed only for the upload, so it is recycled as soon as the GL texture is
        // made from it.
        if (firstTexture == null) {
            Bitmap b = EncryptShaderUtil.instance.getImageFromAsset("tmp/".concat("af8e70513b8988721c7ca7a05a83c0ce"));
            firstTexture = new GLTexture(b);
            b.recycle();
        }
        if (firstTexture == null) {
            return texture;
        }
        PooledTexture fx = null;
        // fx stays null when filter was never set, and the second pass then fails at
        // requireNonNull, so filter must be assigned before process is called.
        if (filter != null) {
            fx = filter.render(firstTexture, width, height, BufferUtil.TEXTURE_COORDS);
        }

        if (secondTexture == null) {
            Bitmap b = EncryptShaderUtil.instance.getImageFromAsset("tmp/".concat("7eb6ffacbd9d7a1632a94167f9a6a31e"));
            secondTexture = new GLTexture(b);
            b.recycle();
        }
        if (secondTexture == null) {
            return texture;
        }

        // Pass 1: input and second texture into dst; pass 2: input, dst and fx into ret.
        PooledTexture dst = fboAdapter.createRgbaTexture(width, height);
        // dst becomes the render target for the exposure pass.
        fboAdapter.attachTexture(dst);

        GlFilter filter1 = (GlFilter) exposureFilter.getValue();
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(filter1, "1");
        FilterDrawer drawer1 = filter1.drawer;
        drawer1.textures.bindTexture(0, texture);
        drawer1.textures.bindTexture(1, secondTexture);
        ShaderUniforms program1 = drawer1.attributes;
        // In this pass intensity is fixed at 1 and exposure at 0; only the second pass takes an
        // adjustable value.
        program1.setFloat("intensity", 1.0F);
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setFloat(program1, "exposure",
                0.0F, "2", filter1), "position", filter1.vertexBuffer, "3", filter1)
                .setAttribute("inputTextureCoordinate", filter1.textureBuffer);
        GlFilter.checkGlError("4");
        // Four vertices drawn as a triangle strip cover the target with one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        filter1.getProgram().unbind();

        // Each pass ends with bindFramebuffer before the next texture is created and attached.
        fboAdapter.bindFramebuffer();
        PooledTexture ret = fboAdapter.createRgbaTexture(width, height);
        fboAdapter.attachTexture(ret);

        GlFilter filter2 = (GlFilter) colorFilter.getValue();
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(filter2, "1");
        FilterDrawer drawer2 = filter2.drawer;
        drawer2.textures.bindTexture(0, texture);
        TextureBinder textures2 = drawer2.textures;
        // Texture units 0, 1 and 2 receive the input, the exposure result and fx.
        textures2.bindTexture(1, dst);
        Objects.requireNonNull(fx);
        textures2.bindTexture(2, fx);
        ShaderUniforms program2 = drawer2.attributes;
        // strength is the only per-frame value, read from the public field at draw time.
        program2.setFloat("strength", strength);
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setFloat(program2, "color",
                0.0F, "2", filter2), "position", filter2.vertexBuffer, "3", filter2)
                .setAttribute("inputTextureCoordinate", filter2.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        filter2.getProgram().unbind();

        fboAdapter.bindFramebuffer();
        // The caller's input texture is released as well, so it must not be used after process
        // returns; ret is not released here.
        fboAdapter.releaseTexture(dst);
        fboAdapter.releaseTexture(fx);
        fboAdapter.releaseTexture(texture);
        return ret;
    }
}
