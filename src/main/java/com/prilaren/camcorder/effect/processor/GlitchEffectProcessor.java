/*
 * Runs one glitch shader pass over the input when tag holds a NomoGlitchModel, sending its
 * refraction, prism and strength values as uniforms. The result is drawn into a new full-size RGBA
 * texture. Without a model the input comes back with an added reference.
 */
package com.prilaren.camcorder.effect.processor;

import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.NomoGlitchModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

/**
 * Glitch 特效处理器 (NomoGlitchModel)
 */
public final class GlitchEffectProcessor extends BaseEffectProcessor {

    public final FboManager fboAdapter;
    public final Lazy glitchFilter;

    public GlitchEffectProcessor(FboManager fboAdapter) {
        Intrinsics.checkNotNullParameter(fboAdapter, "fboAdapter");
        this.fboAdapter = fboAdapter;
        glitchFilter = createSource("9d63a6cdc5518b281560414e9125320a");
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Object obj = this.tag;
        NomoGlitchModel glitchModel = null;
        if (obj instanceof NomoGlitchModel) {
            glitchModel = (NomoGlitchModel) obj;
        }
        NomoGlitchModel model = glitchModel;
        if (model == null) {
            GLTexture retain = input.retain();
            Intrinsics.checkNotNullExpressionValue(retain, "retain(...)");
            return retain;
        }

        GlFilter glitchShader = (GlFilter) glitchFilter.getValue();
        // The target is allocated and attached directly rather than through obtainTarget, and the
        // background is cleared before drawing.
        PooledTexture output = fboAdapter.createRgbaTexture(width, height);
        fboAdapter.attachTexture(output);
        GlFilter.clearBackground();
        glitchShader.getProgram().use();
        GlFilter.checkGlError("1");
        glitchShader.drawer.textures.bindTexture(0, input);
        // The aspect uniforms are fixed at 0.5 and 0.5 whatever the frame size.
        glitchShader.drawer.attributes.setFloat("aspectX", 0.5f);
        glitchShader.drawer.attributes.setFloat("aspectY", 0.5f);
        glitchShader.drawer.attributes.setFloat("refraction", model.getRefraction());
        glitchShader.drawer.attributes.setFloat("prismR", model.getPrismR());
        glitchShader.drawer.attributes.setFloat("strength", model.getStrength());
        GlFilter.checkGlError("2");
        GlDrawSteps.setAttribute(glitchShader.getProgram(), "position", glitchShader.vertexBuffer, "3", glitchShader)
                .setAttribute("inputTextureCoordinate", glitchShader.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        glitchShader.getProgram().unbind();
        fboAdapter.bindFramebuffer();

        // The input is neither retained nor released here, so the caller keeps its own reference
        // and also owns output.
        return output;
    }
}
