/*
 * Composites a general image frame over the input. The tag's layer name looks up a FrameLayer in
 * the resource cache, and its texture is drawn at the layer's own vertices into a cleared mask the
 * size of the input. A blend program chosen by the layer's order then mixes input and mask at the
 * layer's opacity into a new texture. Without a tag or a cached layer the input is returned with
 * an added reference. All sizes come from the input texture, not from the width and height
 * arguments.
 */
package com.prilaren.camcorder.frame.processor;

import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.effect.processor.BaseEffectProcessor;
import com.prilaren.camcorder.frame.FrameLayer;
import com.prilaren.camcorder.frame.FrameResManager;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.frame.CameraFrameRenderLayer;

import app.gl.filter.BlendFilter;
import app.rotation.BufferUtil;
import kotlin.Lazy;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

/**
 * 通用边框
 */
public final class PlainFrameProcessor extends BaseEffectProcessor {

    public final FboManager fboAdapter;
    public final FrameResManager resources;
    public final Lazy filter = createSource(
            "e76b0837c263cd9b5ab63ec72261b305"
    );

    public PlainFrameProcessor(FboManager fboAdapter, FrameResManager resources) {
        super();
        this.fboAdapter = fboAdapter;
        this.resources = resources;
    }

    @Override
    public GLTexture process(int width, int height, GLTexture input) {
        CameraFrameRenderLayer cfrl = (CameraFrameRenderLayer) this.tag;
        final FrameLayer frame = cfrl == null ? null : (FrameLayer) resources.resCache.get(cfrl.layerName());
        if (frame == null) {
            return input.retain();
        }

        float[] in = frame.getVertices();

        // draw frame
        PooledTexture mask = fboAdapter.createRgbaTexture(input.width, input.height);
        fboAdapter.attachTexture(mask);
        {
            GlFilter filter0 = (GlFilter) filter.getValue();
            // A new buffer holds the layer's vertices on each call, while the texture side stays
            // the full-texture BufferUtil.coords, so the whole frame image is stretched onto the
            // layer's quad.
            filter0.vertexBuffer = BufferUtil.createFloatBuffer(in);
            filter0.textureBuffer = BufferUtil.coords;

            GlFilter f = (GlFilter) filter.getValue();
            {
                GlDrawSteps.useProgram(f, "1");
                FilterDrawer drawer = f.drawer;
                // Cleared before the single draw so every mask pixel outside the frame's quad
                // holds the cleared value.
                drawer.clearTarget();
                drawer.textures.bindTexture(0, frame.getTexture());
                GlFilter.checkGlError("2");
                GlDrawSteps.setAttribute(f.getProgram(), "position", f.vertexBuffer, "3", f)
                        .setAttribute("inputTextureCoordinate", f.textureBuffer);
                GlFilter.checkGlError("4");
                // The 4 vertices (bottom-left, bottom-right,
                // top-left, top-right) fill one quad.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GlFilter.checkGlError("5");
                f.getProgram().unbind();
            }

            fboAdapter.bindFramebuffer();
        }

        // The blend program is picked per layer order; draw takes the opacity, then the input
        // texture id, then the mask id.
        BlendFilter filter = getEffectSharing().getProgram(frame.getOrder());
        PooledTexture outputTexture = fboAdapter.createRgbaTexture(input.width, input.height);
        fboAdapter.attachTexture(outputTexture);
        filter.draw(frame.getOpacity(), input.id, mask.id);

        fboAdapter.bindFramebuffer();
        // Only the mask is released here; the output goes to the caller, and on this path the
        // input is not retained.
        fboAdapter.releaseTexture(mask); // release mask

        return outputTexture;
    }
}
