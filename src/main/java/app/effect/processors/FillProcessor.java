/*
 * Finds the video effect registered for this processor's render layer and scales its current frame
 * to cover the output size with its aspect ratio kept, cropping the overflow equally on both
 * sides. That frame is drawn into an intermediate texture, which a blend program chosen by the
 * effect's order then mixes with the input into a new input-sized texture. If the layer tag is
 * missing, no video effect is registered, or the effect texture id is -1, the input is returned
 * retained. The intermediate texture goes back to the FboManager before returning.
 */
package app.effect.processors;

import android.opengl.GLES20;

import kotlin.Lazy;
import app.gl.filter.BlendFilter;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.rotation.BufferUtil;

import com.prilaren.camcorder.effect.processor.BaseEffectProcessor;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderLayer;
import com.prilaren.camcorder.specialeffect.SpecialEffectManager;
import com.prilaren.camcorder.specialeffect.SpecialEffectSource;
import com.prilaren.camcorder.specialeffect.VideoSpecialEffect;

import java.nio.FloatBuffer;

public final class FillProcessor extends BaseEffectProcessor {

    public final FboManager fboManager;

    public final SpecialEffectManager effectManager;

    /**
     * Filter built from createSource; the lazy wrapper builds it on the first getValue, which
     * happens during the first full process call.
     */
    public final Lazy filterLazy;

    /**
     * Direct buffer of eight floats, reused across calls; each process call overwrites it with
     * that call's cover quad.
     */
    public final FloatBuffer fillVertices;

    public FillProcessor(FboManager fboManager, SpecialEffectManager specialEffectManager) {
        super();
        this.fboManager = fboManager;
        this.effectManager = specialEffectManager;
        this.filterLazy = createSource("e76b0837c263cd9b5ab63ec72261b305");
        this.fillVertices = BufferUtil.createFloatBuffer(new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f});
    }

    @Override // com.prilaren.camcorder.effect.processor.BaseEffectProcessor
    public final GLTexture process(int width, int height, GLTexture input) {
        SpecialEffectSource source;
        // The tag's layer name is the key into the effect manager's map; a null tag means no
        // effect applies.
        SpecialEffectRenderLayer specialEffectRenderLayer = (SpecialEffectRenderLayer) this.tag;
        if (specialEffectRenderLayer != null) {
            String layerName = specialEffectRenderLayer.layerName();
            SpecialEffectManager specialEffectManager = this.effectManager;
            source = (SpecialEffectSource) specialEffectManager.effectsByKey.get(layerName);
        } else {
            source = null;
        }
        // A registered source that is not a VideoSpecialEffect is treated the same as a missing
        // one.
        VideoSpecialEffect videoSpecialEffect = source instanceof VideoSpecialEffect ? (VideoSpecialEffect) source : null;
        if (videoSpecialEffect == null) {
            // The input is retained so the caller owns a reference, just as it would own a newly
            // created output.
            return input.retain();
        }
        GLTexture effectTexture = videoSpecialEffect.getTexture();
        // An id of -1 means the effect has no texture to draw, so the frame passes through
        // unchanged.
        if (effectTexture.id == -1) {
            return input.retain();
        }
        effectTexture.retain();
        // Scale the effect so it covers the whole output while keeping its aspect ratio
        float textureAspect = (float) effectTexture.width / effectTexture.height;
        float targetWidth = width;
        float targetHeight = height;
        int scaledWidth;
        int scaledHeight;
        // Example: a 1920x1080 effect into a 1080x1080 output has aspect 1.778 ≥ 1, so scaledWidth
        // = (int)(1.7777778 * 1080) = 1920 and scaledHeight = 1080.
        if (textureAspect >= targetWidth / targetHeight) {
            scaledWidth = (int) (textureAspect * targetHeight);
            scaledHeight = height;
        } else {
            scaledHeight = (int) (targetWidth / textureAspect);
            scaledWidth = width;
        }
        // Overflow is converted to clip space by dividing half the extra pixels by half the target
        // size. Example: (1920 - 1080) / 2 / 540 ≈ 0.778, so the quad spans x from -1.778 to 1.778
        // and the sides fall outside the view.
        float overflowX = ((scaledWidth - width) / 2.0f) / (targetWidth / 2.0f);
        float left = (-1.0f) - overflowX;
        float overflowY = ((scaledHeight - height) / 2.0f) / (targetHeight / 2.0f);
        float bottom = (-1.0f) - overflowY;
        float right = overflowX + 1.0f;
        float top = overflowY + 1.0f;
        // The corner order matches BufferUtil.TEXTURE_BUFFER, pairing each clip-space corner with
        // its texture corner.
        float[] vertices = {left, top, right, top, left, bottom, right, bottom};
        FloatBuffer floatBuffer = this.fillVertices;
        // clear() resets position and limit so put writes from index 0; position(0) afterwards
        // lets GL read from the start.
        floatBuffer.clear();
        floatBuffer.put(vertices).position(0);
        Lazy lazyValue = this.filterLazy;
        GlFilter filter = (GlFilter) lazyValue.getValue();
        FloatBuffer textureCoords = BufferUtil.TEXTURE_BUFFER;
        filter.vertexBuffer = floatBuffer;
        filter.textureBuffer = textureCoords;
        FboManager fboManager = this.fboManager;
        PooledTexture filledTexture = fboManager.createRgbaTexture(width, height);
        fboManager.attachTexture(filledTexture);
        GlFilter filter2 = (GlFilter) lazyValue.getValue();
        // The steps are: use the program, bind the effect frame to unit 0, set the "position" and
        // "inputTextureCoordinate" attributes, then draw a four-vertex strip. The tags "1" to "5"
        // passed to checkGlError mark which step raised a GL error.
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(filter2, "1");
        filter2.drawer.textures.bindTexture(0, effectTexture);
        GlFilter.checkGlError("2");
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(filter2.getProgram(), "position", filter2.vertexBuffer, "3", filter2).setAttribute("inputTextureCoordinate", filter2.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        filter2.getProgram().unbind();
        fboManager.bindFramebuffer();
        effectTexture.release();
        effectTexture.release();
        // The blend program is chosen by the effect's order. It receives the effect's duration,
        // then the input id and the filled id, and writes into a fresh texture sized like the
        // input, not like width and height.
        BlendFilter blendFilter = getEffectSharing().getProgram(videoSpecialEffect.order);
        PooledTexture outputTexture = fboManager.createRgbaTexture(input.width, input.height);
        fboManager.attachTexture(outputTexture);
        int inputId = input.id;
        int filledId = filledTexture.id;
        blendFilter.draw(videoSpecialEffect.duration, inputId, filledId);
        fboManager.bindFramebuffer();
        // The intermediate texture is released only after the blend has drawn from it.
        fboManager.releaseTexture(filledTexture);
        return outputTexture;
    }
}
