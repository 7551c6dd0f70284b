/*
 * Exports one still photo through a camera effect, frame and special effect into the project's
 * image path, reporting progress and a result to an ExportListener. The constructor fixes the
 * output geometry up front: it shrinks the photo to a size limit, swaps sides for EXIF rotation,
 * turns the target ratio to match the photo, and builds the ExportConfig. export() starts the
 * render on a GlRenderThread, passing this object along with the geometry, then blocks its caller
 * while it reports time-based progress and polls the volatile completed flag, delivering endCause
 * once it is set. cancel() clears running to end that poll and reports a cancel status itself.
 */
package com.prilaren.camcorder.exporter;

import android.graphics.RectF;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.google.common.collect.AppHelpers;
import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager;
import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.camerakit.specialeffect.manager.SpecialEffectManager;
import com.prilaren.camcorder.data.AppDataPrefs2;
import com.prilaren.camcorder.frame.FrameRenderConfigLoader;
import com.prilaren.camcorder.gl.GlRenderThread;
import com.prilaren.camcorder.helper.ResolutionLimits;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.camera.SlideCamera;
import com.prilaren.camcorder.model.effect.Effect;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.camcorder.model.frame.CameraFrameRenderConfig;
import com.prilaren.camcorder.model.specialeffect.SpecialEffect;
import com.prilaren.utils.SizeUtils;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import app.asset.ExportConfig;
import app.asset.ExportConfigFactory;
import app.asset.ExportListener;
import app.asset.ExportStatus;
import effect.preset.PresetLoader;
import media.MediaCategory;

import java.io.File;
import java.io.IOException;

public final class PhotoCameraExporter implements Exporter {
    public final String cameraId;
    public final String frameId;
    public final String specialEffectId;
    public final long projectId;
    public final AlbumMedia media;
    /**
     * Target width-to-height ratio; the constructor may replace it with its reciprocal so it
     * matches the photo's orientation.
     */
    public float ratio;

    public final ExportConfig task;

    /**
     * Cleared by cancel(); the wait loop in export() returns without sending a result once it sees
     * false.
     */
    public volatile boolean running;
    /**
     * Photo size in pixels after fitScale and after EXIF rotation, so it describes the image as
     * displayed.
     */
    public final float scaledWidth;
    public final float scaledHeight;
    public float fitScale = 1f;

    public PhotoCameraExporter(String cameraId, String frameId, String specialEffectId, long projectId, AlbumMedia media, float ratio) {
        this.cameraId = cameraId;
        this.frameId = frameId;
        this.specialEffectId = specialEffectId;
        this.projectId = projectId;
        this.media = media;
        this.ratio = ratio;
        running = true;

        // 计算导出稿的真正比例
        int maxBitrate = ResolutionLimits.getMaxBitrate();
        // Scale that brings the longer side down to the ResolutionLimits value and never enlarges:
        // an 8000x6000 photo with a 4000 limit gets 0.5, a 3000x2000 photo is capped at 1.
        float scale = (float) maxBitrate / Math.max(media.width, media.height);
        if (scale > 1f) {
            scale = 1f;
        }
        fitScale = scale;

        int orientation;
        try {
            orientation = AppHelpers.exifRotationDegrees(new ExifInterface(media.path));
        } catch (IOException e) {
            // An IOException from reading EXIF is rethrown unchecked, so the constructor fails
            // without declaring it.
            throw sneakyThrow(e);
        }
        // A 90 or 270 degree EXIF rotation means the stored pixels are sideways, so width and
        // height swap.
        if (orientation == 90 || orientation == 270) {
            scaledHeight = media.width * fitScale;
            scaledWidth = media.height * fitScale;
        } else {
            scaledHeight = media.height * fitScale;
            scaledWidth = media.width * fitScale;
        }
        // The ratio is inverted to follow the photo: a landscape photo given 0.75 uses 1.333, a
        // portrait photo given 1.5 uses 0.667, and a square photo keeps the ratio as given.
        if (scaledWidth > scaledHeight) {
            // 横图
            if (ratio < 1) {
                this.ratio = 1 / ratio;
            }
        } else if (scaledWidth < scaledHeight) {
            // 竖图
            if (ratio > 1) {
                this.ratio = 1 / ratio;
            }
        }

        AnalogCamera camera = CameraManager.INSTANCE.getCameraById(cameraId);
        MediaMetadata mediaMetadata = new MediaMetadata(MediaCategory.STATIC_IMAGE, media.path, media.path);
        float[] confirm = SizeUtils.adjustToAspect(scaledWidth, scaledHeight, this.ratio);
        int[] frameSize = new int[2];
        for (int i = 0; i < frameSize.length; i++) {
            frameSize[i] = (int) confirm[i];
        }
        // Divisor that brings the longer frame side down to the camera's maximum, floored at 1 so
        // smaller frames keep their size; a 4000x3000 frame with a maximum of 2000 gives 2 and
        // ends as 2000x1500.
        float outScale = (float) Math.max(frameSize[0], frameSize[1]) / camera.getMaxSize();
        // 让输出尺寸不得超过上限，且为整数
        if (outScale < 1f) {
            outScale = 1f;
        }
        frameSize[0] = Math.round(frameSize[0] / outScale);
        frameSize[1] = Math.round(frameSize[1] / outScale);
        int width = frameSize[0];
        int height = frameSize[1];
        // Slide cameras get a square output whose side is the longer frame side.
        if (camera instanceof SlideCamera) {
            int max = Math.max(frameSize[0], frameSize[1]);
            width = max;
            height = max;
        }
        task = ExportConfigFactory.createExportConfigFromMetadata(
                1,
                width,
                height,
                Project.Companion.getImagePath(this.projectId),
                mediaMetadata,
                0L,
                mediaMetadata.durationS,
                this.ratio,
                camera.getFrameRate()
        );
        // Counts constructions over the whole process; export() uses its parity for failure mode
        // 2.
        instanceCount += 1;
    }

    public ExportListener callback;
    /**
     * Read by the wait loop in export(); once true, endCause is delivered as the result status.
     */
    public volatile boolean completed;
    public ExportStatus endCause;
    public static int instanceCount = 0;

    @Override
    public void export(final ExportListener cb) {
        // Stored so cancel() can report through the same listener.
        callback = cb;
        Effect effect = PresetLoader.resolveEffectById(cameraId, false, 6);
        CameraFrame frame = FrameManager.findFrameById(frameId);
        // An unknown frame id falls back to the built-in no-frame frame.
        if (frame == null) {
            frame = CameraFrame.Companion.getNoneFrame();
        }
        CameraFrameRenderConfig frameRenderConfig = FrameRenderConfigLoader.getConfig(frame);
        SpecialEffect specialEffect = SpecialEffectManager.findById(specialEffectId);
        float[] confirm = SizeUtils.adjustToAspect(scaledWidth, scaledHeight, ratio);
        float frameW = confirm[0];
        float frameH = confirm[1];

        // Normalized crop of the centered, ratio-fitted area within the scaled photo; with
        // scaledWidth 4000 and frameW 3000 the left edge is 0.125 and the right edge 0.875.
        RectF exportRect = new RectF(
                (scaledWidth - frameW) / 2 / scaledWidth,
                (scaledHeight - frameH) / 2 / scaledHeight,
                (scaledWidth + frameW) / 2 / scaledWidth,
                (scaledHeight + frameH) / 2 / scaledHeight
        );

        GlRenderThread glRenderThread = new GlRenderThread(null);
        glRenderThread.launchTask(new RenderEffectSuspendLambda(
                exportRect, effect, frameRenderConfig, this, scaledWidth, scaledHeight, specialEffect
        ));

        // Progress 1 to 99 follows time, not the render: 99 steps of 10 ms on high-performance
        // devices (about 1 s) or 20 ms otherwise (about 2 s).
        long sleepTime = com.bumptech.glide.Analytics.isHighPerformance() ? 10L : 20L;
        for (int i = 1; i < 100; i++) {
            cb.onProgress(i, 100);
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                throw sneakyThrow(e);
            }
        }

        // Preference value 1 makes every export report status 1004 at once, before the render
        // outcome is looked at.
        if (AppDataPrefs2.INSTANCE.getImportFail2() == 1) {
            cb.onResult(
                    this.task,
                    new ExportStatus(
                            1004,
                            "渲染失败",
                            null
                    ),
                    Uri.fromFile(new File(Project.Companion.getImagePath(projectId)))
            );
            return;
        }
        // Preference value 2 reports 1004 only when the count of constructed exporters is even.
        if (AppDataPrefs2.INSTANCE.getImportFail2() == 2 && instanceCount % 2 == 0) {
            cb.onResult(
                    this.task,
                    new ExportStatus(
                            1004,
                            "渲染失败",
                            null
                    ),
                    Uri.fromFile(new File(Project.Companion.getImagePath(projectId)))
            );
            return;
        }

        // 确认渲染完成
        int fakeProcess = 99;
        // Polls every 10 ms for up to 6001 rounds, about 60 s, re-sending progress 99 each round
        // until completion.
        for (int i = 0; i <= 6000; i++) {
            // After cancel() no result is sent from here, since cancel() has already reported one.
            if (!running) {
                return;
            }
            if (completed) {
                fakeProcess = 100;
                cb.onProgress(fakeProcess, 100);
                cb.onResult(this.task, endCause, Uri.fromFile(new File(Project.Companion.getImagePath(projectId))));
                break;
            }
            cb.onProgress(fakeProcess, 100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw sneakyThrow(e);
            }
            // The last round without completion reports a 1004 timeout; nothing here stops the
            // render thread.
            if (i == 6000) {
                cb.onResult(
                        this.task,
                        new ExportStatus(
                                1004,
                                "渲染超时,取消渲染",
                                null
                        ),
                        Uri.fromFile(new File(Project.Companion.getImagePath(projectId)))
                );
            }
        }
    }

    /**
     * Must be called after export(), because callback is only assigned there; the result carries a
     * null config and status 1001.
     */
    public void cancel() {
        running = false;
        callback.onResult(null, new ExportStatus(1001, "取消渲染", null), Uri.fromFile(new File(Project.Companion.getImagePath(projectId))));
    }

    @Override
    public void destroy() {
    }

    // 不声明受检异常地抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // Never returns normally: the unchecked cast to T lets a checked exception leave without a
        // throws clause, and the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) t;
    }
}
