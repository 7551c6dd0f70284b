/*
 * A filter stage for export that places the source inside the export aspect ratio and redraws each
 * frame at the export size. The constructor computes a centered area with the export aspect that
 * fits within the source size, normalizes it to 0..1 and stores it as the filter's area and vertex
 * coordinates. onProcess copies the input into a pooled texture and runs it through one
 * AspectFitPass kept in RenderState, which is created lazily along with its FboManager. It then
 * draws the result into an export-sized framebuffer.
 */
package app.render;

import android.opengl.GLES20;

import app.asset.BaseFilter;
import app.asset.ExportConfig;
import app.frame.Frame;
import app.frame.RenderRequest;
import app.gl.buffer.Size2;
import app.gl.buffer.Texture2D;
import app.gl.buffer.FrameBuffer;
import app.gl.core.GlCore;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.render2.AspectFitPass;

import com.prilaren.vavcomposition.utils.entity.AreaF;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

final public class FrameRenderer extends BaseFilter {

    public FrameBuffer outputTexture;
    public final int width;
    public final int height;
    public QuadRenderer glProgram;
    public FboManager renderContext;

    public final RenderState state;

    public FrameRenderer(RenderState state, MediaMetadata prop, ExportConfig export) {
        super(prop);
        this.state = state;

        this.width = export.width;
        this.height = export.height;

        AreaF area = new AreaF();

        float containerW = prop.width;
        float containerH = prop.height;

        // Export aspect ratio. The guard below throws for an empty source size or a NaN or
        // non-positive ratio.
        double a = this.width * 1.0 / this.height;

        if (containerW <= 0 || containerH <= 0 || Double.isNaN(a) || a <= 0) {
            throw new RuntimeException("containerW->" + containerW + ", containerH->" + containerH + " a->" + a);
        }

        // Example: a 1080 by 1920 export (a = 0.5625) in a 1920 by 1080 source takes the else
        // branch. That gives height 1080, width 607.5 and x 656.25, which normalize to x about
        // 0.342, width about 0.316, y 0 and height 1.
        if (a > (1.0 * containerW) / (double) containerH) {
            area.x = 0f;
            area.width = containerW;
            area.height = (float) ((double) containerW / a);
            area.y = (containerH - area.height) / 2;
        } else {
            area.y = 0f;
            area.height = containerH;
            area.width = (float) ((double) containerH * a);
            area.x = (containerW - area.width) / 2;
        }

        area.updateBounds();

        // Converts pixel offsets and sizes into fractions of the source size.
        area.x /= prop.width;
        area.width /= prop.width;
        area.y /= prop.height;
        area.height /= prop.height;

        // Corners in the order bottom-left, top-left, bottom-right, top-right in the area's y
        // direction.
        area.setMatrices(new float[]{
                area.x, area.y,
                area.x, area.y + area.height,
                area.x + area.width, area.y,
                area.x + area.width, area.y + area.height},
                null, null, null);

        this.area = area;

        // The copy keeps the filter's coordinates separate from the area's array.
        vertexCoords = area.vertexCoords.clone();
        flipVertical = this.area.flipVertical;
        locked = this.area.locked;
    }

    @Override
    public final void onGlInit(GlCore glCore) {
        state.glCore = glCore;

        outputTexture = FrameBuffer.create(width, height);
        glProgram = new QuadRenderer();
        renderContext = new FboManager();
    }

    @Override
    public final Texture2D onProcess(Texture2D tx2D, long absTargetTime) {
        QuadRenderer p;
        FrameBuffer bufOut;
        FboManager ctx;
        if ((p = glProgram) != null &&
            (bufOut = outputTexture) != null &&
            (ctx = renderContext) != null) {

            Size2 size = tx2D.size;
            PooledTexture inTex = ctx.createRgbaTexture(size.width, size.height);
            ctx.attachTexture(inTex);

            int inTexId = tx2D.ids[0];
            p.draw(inTexId); // copy to attachedTexture

            ctx.bindFramebuffer();

            // Created on first use with the state's FboManager and output size; the size is then
            // overwritten with the input size below.
            AspectFitPass sizeStage = state.sizeStage;
            if (sizeStage == null) {
                FboManager stageContext = state.renderContext;
                if (stageContext == null) {
                    stageContext = new FboManager();
                    state.renderContext = stageContext;
                }
                sizeStage = new AspectFitPass(stageContext);
                sizeStage.width = state.outputWidth;
                sizeStage.height = state.outputHeight;
                state.sizeStage = sizeStage;
            }

            // A helper looks up the fit pass by key within the stage.
            AspectFitPass fit = (AspectFitPass) com.bumptech.glide.MediaHelpers.findByKey(sizeStage, AspectFitPass.KEY);
            int inWidth = inTex.width;
            int inHeight = inTex.height;
            if (fit != null) {
                fit.width = inWidth;
                fit.height = inHeight;
            }

            RenderRequest request = new RenderRequest(inTex, inTex, inWidth, inHeight);

            // The state's FboManager is created here if missing, and the fit stage and pool
            // logging share it.
            FboManager beforeContext = state.renderContext;
            if (beforeContext == null) {
                beforeContext = new FboManager();
                state.renderContext = beforeContext;
            }
            beforeContext.logPoolState("========== before total pass ===========");

            AspectFitPass stage = state.sizeStage;
            if (stage == null) {
                FboManager stageContext = state.renderContext;
                if (stageContext == null) {
                    stageContext = new FboManager();
                    state.renderContext = stageContext;
                }
                stage = new AspectFitPass(stageContext);
                stage.width = state.outputWidth;
                stage.height = state.outputHeight;
                state.sizeStage = stage;
            }
            // Only the single fit stage runs here; this class holds no other chain.
            Frame out = stage.apply(request);

            FboManager afterContext = state.renderContext;
            if (afterContext == null) {
                afterContext = new FboManager();
                state.renderContext = afterContext;
            }
            afterContext.logPoolState("========== after total pass ===========");

            GLTexture retTex = out.getTexture();

            bufOut.bind();

            p.draw(retTex.id);

            bufOut.unbind();

            // Returns the pooled result after it has been copied into the output framebuffer.
            retTex.release();

            return bufOut.texture;
        } else {
            return tx2D;
        }
    }


    @Override
    public final void release() {
        super.release();
        releaseBuffer(outputTexture);
        outputTexture = null;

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
