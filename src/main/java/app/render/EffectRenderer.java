/*
 * A filter stage for export that runs the shared RenderPipeline's filter chain on each frame.
 * onGlInit creates an output framebuffer at the export size, a quad renderer, a private FboManager
 * and, when outputPath is set, a smaller debug framebuffer. onProcess copies the input into a
 * pooled texture of the source size and writes the current effect, frame, crop, special effect and
 * time into the chain's passes. It then applies the chain, rescales the result if needed and draws
 * it into the output framebuffer, whose texture it returns. On the first frame only, it can also
 * save the final image as a PNG at outputPath.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.asset.BaseFilter;
import app.asset.ExportConfig;
import app.effect2.ChainedEffect;
import app.frame.Frame;
import app.frame.RenderRequest;
import app.gl.buffer.Texture2D;
import app.gl.buffer.FrameBuffer;
import app.gl.core.GlCore;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.refund.FileUtils;
import app.render2.AspectFitPass;
import app.render2.GlCropPass;
import app.render2.TimeTagPass;
import kotlin.time.DurationUnit;

import effect.preset.PresetLoader;

import com.prilaren.camcorder.camerakit.frame.manager.FrameManager;
import com.prilaren.camcorder.camerakit.specialeffect.manager.SpecialEffectManager;
import com.prilaren.camcorder.frame.CameraFrameRenderer;
import com.prilaren.camcorder.frame.FrameRenderConfigLoader;
import com.prilaren.camcorder.model.effect.Effect;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.camcorder.model.specialeffect.SpecialEffect;
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderConfig;
import com.prilaren.camcorder.specialeffect.SpecialEffectConfigLoader;
import com.prilaren.camcorder.specialeffect.SpecialEffectFilter;
import com.prilaren.utils.AppUtils;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import java.util.Objects;

import kotlin.text.StringsKt;

public final class EffectRenderer extends BaseFilter {

    /**
     * Counts onProcess calls since onGlInit; the debug snapshot is taken only while it is at most
     * 1.
     */
    public long frameCount;
    public final int width;
    public final int height;
    /**
     * Export-sized target whose texture is returned on every frame, so callers get the same
     * texture object each time.
     */
    public FrameBuffer outputTexture;

    /**
     * Exists only if outputPath was set before onGlInit, and is set back to null after its single
     * snapshot.
     */
    public FrameBuffer overlayTexture;
    public String outputPath;
    public QuadRenderer glProgram;

    public final RenderPipeline pipeline;
    public FboManager renderContext;
    public final MediaMetadata metadata;

    /** The effect pass's key, named where no local variable hides the effect package. */
    private static final app.cache.CacheKey EFFECT_PASS_KEY = effect.preset.EffectRenderer.renderKey;

    /**
     * Output size comes from the export config; metadata gives the source size used for the input
     * copy.
     */
    public EffectRenderer(RenderPipeline pipeline, MediaMetadata prop, ExportConfig export) {
        super(prop);
        this.pipeline = pipeline;
        this.metadata = prop;
        this.width = export.width;
        this.height = export.height;
    }

    @Override
    public final void onGlInit(GlCore glCore) {
        // Hands the GL core to the shared pipeline, so this must run before the chain renders.
        pipeline.glCore = glCore;

        outputTexture = FrameBuffer.create(width, height);
        glProgram = new QuadRenderer();
        frameCount = 0L;

        renderContext = new FboManager();
        // debug
        if (outputPath != null) {
            // The debug image is the export size fitted into a 500 by 500 bound; the float results
            // are truncated to ints.
            float[] sizeFit = AppUtils.fitWithinBounds(width, height, 500, 500);
            overlayTexture = FrameBuffer.create((int) sizeFit[0], (int) sizeFit[1]);
        }
    }

    @Override
    public final Texture2D onProcess(Texture2D tx2D, long absTargetTime) {
        frameCount++;

        QuadRenderer p;
        FrameBuffer bufOut;
        FboManager ctx;
        // All three are null before onGlInit and after release; in that case the input texture
        // passes through unchanged.
        if ((p = glProgram) != null &&
            (bufOut = outputTexture) != null &&
            (ctx = renderContext) != null) {

            // Sized from the source metadata, not from the incoming texture's size.
            PooledTexture inTex = ctx.createRgbaTexture(metadata.width, metadata.height);
            ctx.attachTexture(inTex);

            int inTexId = tx2D.ids[0];
            p.draw(inTexId); // copy to attachedTexture

            ctx.bindFramebuffer();

            Effect effect;
            // pipeline.frameName holds the last resolved filterName here, so the preset lookup
            // runs only when filterName changes; otherwise pipeline.effect is reused.
            if (!Objects.equals(pipeline.filterName, pipeline.frameName)) {
                effect = PresetLoader.resolveEffectById(pipeline.filterName, true, 4);
            } else {
                effect = pipeline.effect;
            }
            pipeline.frameName = pipeline.filterName;
            pipeline.effect = effect;

            TimeTagPass timeTag;
            if ((timeTag = (TimeTagPass) ((ChainedEffect) pipeline.getFilterChain()).find(TimeTagPass.KEY)) != null) {
                timeTag.startTime = kotlin.time.DurationKt.toDuration(absTargetTime, DurationUnit.MICROSECONDS);
            }

            GlCropPass crop;
            if ((crop = (GlCropPass) ((ChainedEffect) pipeline.getFilterChain()).find(GlCropPass.key)) != null) {
                RectF region;
                if ((region = crop.region) != null) {
                    region.set(pipeline.cropRect);
                }
            }

            CameraFrame resolveFrame = FrameManager.findFrameById(pipeline.frameId);

            effect.preset.EffectRenderer effectPass;
            if ((effectPass = (effect.preset.EffectRenderer) ((ChainedEffect) pipeline.getFilterChain()).find(EFFECT_PASS_KEY)) != null) {
                effectPass.setEffect(effect);
                if (resolveFrame != null) {
                    effectPass.setFrameConfig(FrameRenderConfigLoader.getConfig(resolveFrame));
                }
                // Set on every frame, so the effect pass always renders in export mode.
                effectPass.exportMode = true;
            }

            CameraFrameRenderer frameRenderer;
            if ((frameRenderer = (CameraFrameRenderer) ((ChainedEffect) pipeline.getFilterChain()).find(CameraFrameRenderer.KEY)) != null &&
                    resolveFrame != null) {
                frameRenderer.setConfig(FrameRenderConfigLoader.getConfig(resolveFrame));
                // Unlike the camera path, this test reads pipeline.frameId directly instead of the
                // resolved frame's id.
                frameRenderer.enabled = !StringsKt.contains(pipeline.frameId, "default_frame", false);
            }

            SpecialEffect specialEffect = SpecialEffectManager.findById(pipeline.specialEffectId);

            SpecialEffectFilter specialFilter;
            if ((specialFilter = (SpecialEffectFilter) ((ChainedEffect) pipeline.getFilterChain()).find(SpecialEffectFilter.KEY)) != null) {
                SpecialEffectRenderConfig config = pipeline.renderConfig;
                // An explicit renderConfig on the pipeline takes precedence; otherwise the config
                // is loaded for the special effect found by id.
                specialFilter.setConfig(config == null ? SpecialEffectConfigLoader.getConfig(specialEffect) : config);
            }

            AspectFitPass aspectFit = (AspectFitPass) ((ChainedEffect) pipeline.getFilterChain()).find(AspectFitPass.KEY);
            int inWidth = inTex.width;
            int inHeight = inTex.height;
            if (aspectFit != null) {
                // The fit pass gets the input texture's own size, so it fits to the source size.
                aspectFit.width = inWidth;
                aspectFit.height = inHeight;
            }

            RenderRequest request = new RenderRequest(inTex, inTex, inWidth, inHeight);

            pipeline.getFramebuffer().logPoolState("========== before total pass ===========");
            Frame out = ((ChainedEffect) pipeline.getFilterChain()).apply(request);
            pipeline.getFramebuffer().logPoolState("========== after total pass ===========");

            GLTexture retTex = out.getTexture();

            // redraw into a texture of the output size when the sizes differ
            if (retTex.width != bufOut.getWidth() || retTex.height != bufOut.getHeight()) {
                // Example: a 1080 by 1920 chain result with a 720 by 1280 output is drawn into a
                // new 720 by 1280 pooled texture, and the chain result goes back to the pool.
                PooledTexture newInTex = ctx.createRgbaTexture(bufOut.getWidth(), bufOut.getHeight());
                ctx.attachTexture(newInTex);

                p.draw(retTex.id);

                ctx.bindFramebuffer();
                ctx.releaseTexture(retTex);
                retTex = newInTex;
            }

            // The final draw copies the result into the export framebuffer before the pooled
            // texture is released.
            bufOut.bind();

            p.draw(retTex.id);

            bufOut.unbind();

            retTex.release();

            tx2D = bufOut.texture;
        }

        int inTexId = tx2D.ids[0];
        FrameBuffer tex;

        // debug 用于保存最终效果的图片
        if ((tex = overlayTexture) != null && frameCount <= 1L &&
                (p = glProgram) != null) {

            try {
                float w = (float) tex.getWidth();
                float h = (float) tex.getHeight();

                tex.bind();
                GLES20.glClearColor(1f, 1f, 1f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                // The viewport must match the overlay size; the vertices below cover the whole
                // target, and resetVertices restores the defaults for later draws.
                GLES20.glViewport(0, 0, (int) w, (int) h);

                p.resetTexCoords();
                p.setVertices(new float[]{
                        -1f, -1f,
                        -1f, 1f,
                        1f, 1f,
                        1f, -1f});
                p.draw(inTexId);
                p.resetVertices();

                Bitmap bmp = tex.readBitmap();
                releaseBuffer(tex);
                overlayTexture = null;
                // Deletes the file when saving fails or anything throws, so no partial PNG is left
                // behind.
                if (!FileUtils.saveBitmapAsPng(outputPath, bmp)) {
                    FileUtils.deleteFile(outputPath);
                }
            } catch (Throwable e) {
                FileUtils.deleteFile(outputPath);
            }
        }

        return tx2D;
    }


    @Override
    public final void release() {
        super.release();
        releaseBuffer(outputTexture);
        outputTexture = null;
        releaseBuffer(overlayTexture);
        overlayTexture = null;

        QuadRenderer p;
        if ((p = glProgram) != null) {
            GLES20.glDeleteProgram(p.programId);
            p.programId = 0;
            glProgram = null;
        }

        FboManager ctx;
        if ((ctx = renderContext) != null) {
            ctx.release();
        }

        renderContext = null;
    }

}
