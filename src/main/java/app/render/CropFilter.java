/*
 * Crops and re-renders each video frame through an EffectPipeline, and can save the first
 * processed frame as a PNG. The constructor turns a normalized crop rectangle into an AreaF and
 * copies its geometry into the inherited filter state. onGlInit allocates the GL objects.
 * onProcess draws the input into a pooled texture, lets the stage render it at a time shifted by
 * the export start, and copies the result into sourceTexture, which it returns. release frees
 * these objects.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import com.prilaren.utils.AppUtils;
import com.prilaren.vavcomposition.utils.entity.AreaF;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import app.asset.BaseFilter;
import app.asset.ExportConfig;
import app.refund.FileUtils;
import app.gl.core.GlCore;
import app.gl.buffer.Size2;
import app.gl.buffer.Texture2D;
import app.gl.buffer.FrameBuffer;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

public final class CropFilter extends BaseFilter {
    public static final IntVec2 ORIGIN = new IntVec2(0, 0);

    public final int width;
    public final int height;
    /**
     * Export start in microseconds, which onProcess subtracts before calling the stage: a frame at
     * 2,500,000 with a start of 2,000,000 is rendered at 500,000.
     */
    public final long timeOffset;
    public final EffectPipeline stage;

    public FrameBuffer sourceTexture;
    public QuadRenderer program;
    public FboManager framebuffer;

    public long frameCount;
    public FrameBuffer bitmapTexture;
    /**
     * Snapshot destination. It must be set before onGlInit, because the snapshot buffer is only
     * created there when path is non-null.
     */
    public String path;

    public CropFilter(EffectPipeline stage, MediaMetadata mediaInfo, ExportConfig config, RectF cropPosition) {
        super(mediaInfo);

        this.stage = stage;

        width = config.width;
        height = config.height;

        timeOffset = config.startUs;

        final AreaF area = new AreaF();
        area.left = cropPosition.left;
        // Every y value is mirrored as 1 - y, so a crop from top 0.2 to bottom 0.7 gives corner y
        // values of 0.8 and 0.3.
        area.top = 1f - cropPosition.top;
        area.updateBounds();
        area.width = cropPosition.width();
        area.height = cropPosition.height();
        area.updateBounds();
        area.setMatrices(new float[]{
                cropPosition.left, 1f - cropPosition.top,
                cropPosition.left, 1f - cropPosition.bottom,
                cropPosition.right, 1f - cropPosition.top,
                cropPosition.right, 1f - cropPosition.bottom
        }, null, null, null);
        this.area = area;

        vertexCoords = area.vertexCoords.clone();
        boolean flipHorizontal = area.flipHorizontal;
        flipVertical = area.flipVertical;
        locked = area.locked;
    }

    @Override
    public void onGlInit(@NonNull GlCore glCore) {
        stage.glCore = glCore;

        sourceTexture = FrameBuffer.create(width, height);

        program = new QuadRenderer();
        frameCount = 0L;

        framebuffer = new FboManager();

        // The snapshot buffer is sized from AppUtils.fitWithinBounds with a 500 by 500 bound, not
        // from the export size.
        if (path != null) {
            float[] size = AppUtils.fitWithinBounds(width, height, 500, 500);
            bitmapTexture = FrameBuffer.create((int) size[0], (int) size[1]);
        }
    }

    @Override
    public Texture2D onProcess(Texture2D tx2D, long timeUs) {
        Texture2D source = tx2D;

        frameCount++;

        final QuadRenderer program = this.program;
        // If onGlInit has not run, or release has cleared these fields, the input texture is
        // returned unchanged.
        if (program != null) {
            final FrameBuffer sourceTexture = this.sourceTexture;
            if (sourceTexture != null) {
                final FboManager framebuffer = this.framebuffer;
                if (framebuffer != null) {
                    Size2 size = tx2D.size;
                    PooledTexture resultTexture = framebuffer.createRgbaTexture(size.width, size.height);

                    framebuffer.attachTexture(resultTexture);

                    program.draw(tx2D.ids[0]);

                    framebuffer.bindFramebuffer();
                    // The stage sees timeUs minus timeOffset. Its returned texture is released
                    // once it has been copied into sourceTexture.
                    GLTexture finalTexture = stage.render(resultTexture, resultTexture.width, resultTexture.height,
                            timeUs - timeOffset);

                    // Draw to source
                    sourceTexture.bind();

                    program.draw(finalTexture.id);

                    sourceTexture.unbind();
                    finalTexture.release();

                    source = sourceTexture.texture;
                }
            }
        }

        // 截取帧画面
        final int sourceTextureId = source.ids[0];
        // Runs at most once: frameCount passes 1 after the first frame, and bitmapTexture is
        // nulled right after it is read, so a failure is not retried.
        if (bitmapTexture != null && frameCount <= 1) {
            final QuadRenderer renderer = this.program;
            if (renderer != null) {
                try {
                    float bitmapWidth = bitmapTexture.getWidth();
                    float bitmapHeight = bitmapTexture.getHeight();

                    bitmapTexture.bind();

                    GLES20.glClearColor(1f, 1f, 1f, 1.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    GLES20.glViewport(0, 0, (int) bitmapWidth, (int) bitmapHeight);

                    renderer.resetTexCoords();
                    renderer.setVertices(ORIGIN.vertices());
                    renderer.draw(sourceTextureId);
                    // Restores the full-screen quad because the same renderer also does the
                    // per-frame copy above.
                    renderer.resetVertices();

                    Bitmap bitmap = bitmapTexture.readBitmap();
                    // 先释放
                    releaseBuffer(bitmapTexture);
                    bitmapTexture = null;

                    // A failed save, or any exception during capture, deletes whatever file is at
                    // path.
                    if (!FileUtils.saveBitmapAsPng(path, bitmap)) FileUtils.deleteFile(path);
                } catch (Throwable e) {
                    FileUtils.deleteFile(path);
                }
            }
        }

        return source;
    }

    @Override
    public void release() {
        super.release();

        releaseBuffer(sourceTexture);
        sourceTexture = null;

        releaseBuffer(bitmapTexture);
        bitmapTexture = null;

        if (program != null) {
            // The program is deleted here directly, which needs the GL context current; zeroing
            // programId makes any later draw compile a new one.
            GLES20.glDeleteProgram(program.programId);
            program.programId = 0;
            program = null;
        }

        if (framebuffer != null) framebuffer.release();
        framebuffer = null;
    }
}
