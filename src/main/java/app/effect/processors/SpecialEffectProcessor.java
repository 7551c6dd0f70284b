/*
 * Renders the effect source registered for this processor's render layer into an input-sized
 * texture, using the source's own quad vertices and a fixed set of texture coordinates. A blend
 * program chosen by the source's order then combines that texture with the input into a new
 * texture. With no layer tag or no registered source, the input is returned retained. The
 * intermediate texture goes back to the FboManager before returning.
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
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderLayer;
import com.prilaren.camcorder.specialeffect.SpecialEffectManager;
import com.prilaren.camcorder.specialeffect.SpecialEffectSource;

import java.nio.FloatBuffer;

public final class SpecialEffectProcessor extends BaseEffectProcessor {

    public final FboManager fboManager;

    public final SpecialEffectManager effectManager;

    public final Lazy filterLazy;

    public SpecialEffectProcessor(FboManager fboManager, SpecialEffectManager specialEffectManager) {
        super();
        this.fboManager = fboManager;
        this.effectManager = specialEffectManager;
        // Lazily built filter; it is created on the first getValue inside process.
        this.filterLazy = createSource("e76b0837c263cd9b5ab63ec72261b305");
    }

    @Override // com.prilaren.camcorder.effect.processor.BaseEffectProcessor
    public final GLTexture process(int width, int height, GLTexture input) {
        SpecialEffectSource source;
        SpecialEffectRenderLayer specialEffectRenderLayer = (SpecialEffectRenderLayer) this.tag;
        if (specialEffectRenderLayer != null) {
            String layerName = specialEffectRenderLayer.layerName();
            SpecialEffectManager specialEffectManager = this.effectManager;
            source = (SpecialEffectSource) specialEffectManager.effectsByKey.get(layerName);
        } else {
            source = null;
        }
        // Any registered source type is drawn here, not only video effects.
        if (source == null) {
            return input.retain();
        }
        // The source's vertices decide where the effect appears in the frame. Texture coordinates
        // are the fixed BufferUtil.COORDS, so the whole source texture maps onto that quad.
        float[] vertices = source.getVertices();
        FboManager fboManager = this.fboManager;
        int inputWidth = input.width;
        int inputHeight = input.height;
        // The intermediate texture has the input's size, not the width and height passed in.
        PooledTexture effectTexture = fboManager.createRgbaTexture(inputWidth, inputHeight);
        fboManager.attachTexture(effectTexture);
        Lazy lazyValue = this.filterLazy;
        GlFilter filter = (GlFilter) lazyValue.getValue();
        FloatBuffer vertexBuffer = BufferUtil.createFloatBuffer(vertices);
        FloatBuffer textureCoords = BufferUtil.COORDS;
        filter.vertexBuffer = vertexBuffer;
        filter.textureBuffer = textureCoords;
        GlFilter filter2 = (GlFilter) lazyValue.getValue();
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(filter2, "1");
        FilterDrawer filterDrawer = filter2.drawer;
        // clearTarget runs before the draw here; the source's vertices need not span the whole
        // target.
        filterDrawer.clearTarget();
        GLTexture texture = source.getTexture();
        filterDrawer.textures.bindTexture(0, texture);
        // The numbered tags passed to checkGlError identify which draw step raised a GL error.
        GlFilter.checkGlError("2");
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(filter2.getProgram(), "position", filter2.vertexBuffer, "3", filter2).setAttribute("inputTextureCoordinate", filter2.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        filter2.getProgram().unbind();
        fboManager.bindFramebuffer();
        // Blend the rendered effect over the input into a new texture
        BlendFilter blendFilter = getEffectSharing().getProgram(source.getOrder());
        PooledTexture outputTexture = fboManager.createRgbaTexture(inputWidth, inputHeight);
        fboManager.attachTexture(outputTexture);
        // The source's duration is passed along with the input id first and the effect id second;
        // swapping the ids would swap the blend's layers.
        blendFilter.draw(source.getDuration(), input.id, effectTexture.id);
        fboManager.bindFramebuffer();
        // The intermediate texture is released after the blend has read it; the output texture
        // belongs to the caller.
        fboManager.releaseTexture(effectTexture);
        return outputTexture;
    }
}
