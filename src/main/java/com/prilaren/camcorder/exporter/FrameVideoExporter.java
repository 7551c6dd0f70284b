/*
 * Exports a video from a source clip into a project's video path with a camera effect, a frame and
 * a crop rectangle, over a span set by trim times. The constructor derives the cropped aspect
 * ratio, requires the project's output video file to exist, builds the request and attaches a
 * CropFilter whose path is the project thumbnail; any exception leaves it invalid. export either
 * reports status 1002 or starts the renderer, wrapping the listener in FallbackExportCallback when
 * hasOverlay is set.
 */
package com.prilaren.camcorder.exporter;

import android.graphics.RectF;

import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.edit.fragment.ExportProgressCallback;
import com.prilaren.utils.AppUtils;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.utils.SizeUtils;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import app.asset.ExportConfig;
import app.asset.ExportConfigFactory;
import app.asset.ExportListener;
import app.asset.ExportStatus;
import app.asset.GlVideoExporter;
import export.NoopStrategy;
import media.MediaCategory;
import app.render.CropFilter;
import app.render.EffectPipeline;
import app.settings.SettingItem;
import app.refund.FileUtils;

import java.io.File;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class FrameVideoExporter implements Exporter {

    public static long lastStart = 0L;
    public static boolean lastFinished = false;
    public static int sessionCount = 0;
    public static int frameCount = 0;
    public static long trimCount = 0;
    public static long startTime = 0;
    public static long endTime = 0;

    public static final SettingItem defaultSpec = new SettingItem(25, 0);
    public static String lastPath = "";
    public static String defaultCameraId = AnalogCamera.Companion.getDefaultCamera().getId();
    public static String noneFrameId = CameraFrame.Companion.getNoneFrame().getId();
    public static RectF defaultCrop = new RectF(0, 0, 1, 1);

    public final long startMillis;
    public final String sourcePath;
    public final String cameraId;
    public final String frameId;
    public final int width;
    public final int height;
    public final boolean hasOverlay;
    public final long trimStart;
    public final long trimEnd;
    public final RectF cropRect;
    public final float aspectRatio;
    public final ExportConfig request;

    public final MediaMetadata metadata;
    public final String videoPath;
    public final GlVideoExporter renderer;
    public final boolean valid;

    /**
     * startMillis also serves as the project id for the thumbnail and video paths; cropRect is
     * taken as fractions of the source size, as the aspect formula shows.
     */
    public FrameVideoExporter(String path, int w, int h,
                              long startMillis,
                              String cameraId,
                              String frameId,
                              RectF cropRect,
                              long trimStart,
                              long trimEnd,
                              boolean hasOverlay) {
        this.sourcePath = path;
        this.width = w;
        this.height = h;
        this.startMillis = startMillis;
        this.cameraId = cameraId;
        this.frameId = frameId;
        this.cropRect = cropRect;
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
        this.hasOverlay = hasOverlay;
        // Aspect of the cropped area in pixels: a crop 0.5 wide and 1 high on 1920x1080 gives
        // 960/1080 = 0.889, and a full crop gives 1.778.
        this.aspectRatio = cropRect.width() * w / (cropRect.height() * h);
        this.metadata = new MediaMetadata(MediaCategory.VIDEO, path, path);
        String thumbPath = Project.Companion.getThumbPath(startMillis);
        this.videoPath = Project.Companion.getVideoPath(startMillis);
        this.renderer = AppUtils.isSpecialDeviceModel() ? new HardwareAvcEncoder() : new GlVideoExporter();

        boolean valid = false;
        ExportConfig request = null;
        try {
            // The project's output video file must already exist; otherwise the exception below
            // marks the exporter invalid.
            File file = FileUtils.getFile(videoPath);
            if (!file.exists()) {
                throw new IllegalStateException();
            }

            request = buildRequest();

            EffectPipeline options = new EffectPipeline(true);
            options.effectId = cameraId;
            options.frameId = frameId;
            CropFilter config = new CropFilter(options, metadata, request, cropRect);
            // The filter writes to the project's thumbnail path.
            config.path = thumbPath;

            this.renderer.attach(config, new NoopStrategy(metadata));
            valid = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.request = request;
        this.valid = valid;
    }

    @Override
    public void export(ExportListener listener) {
        if (!valid) {
            listener.onResult(request, new ExportStatus(1002, "args invalid", null), null);
            return;
        }

        // With an overlay the listener must be an ExportProgressCallback, since it is cast; the
        // wrapper holds back the last tenth of progress and passes successful results to a
        // follow-up step.
        ExportListener exportListener = this.hasOverlay ? new FallbackExportCallback((ExportProgressCallback) listener, this) : listener;
        if (request != null) {
            renderer.export(request, exportListener);
        }
    }

    @Override
    public void destroy() {
        // Releases the renderer even when the exporter is invalid, since it is created before the
        // try.
        this.renderer.release();
    }

    /**
     * Adjusts the source size to the crop aspect, takes quality from that size, then shrinks both
     * sides by one factor so the longer fits the camera's max size and rounds each up to even, at
     * least 1. The span starts at trimStart and lasts trimEnd minus trimStart, e.g. 1000 and 4000
     * give 3000.
     */
    public ExportConfig buildRequest() {

        AnalogCamera camera = CameraManager.INSTANCE.getCameraById(cameraId);

        final int dw = width;
        final int dh = height;

        final float[] size = SizeUtils.adjustToAspect(dw, dh, aspectRatio);
        ArrayList<Integer> sizeList = new ArrayList<>(2);
        for (int i = 0; i < 2; i++) {
            sizeList.add((int) size[i]);
        }
        final int[] intSize = CollectionsKt.toIntArray(sizeList);
        final float frameRate = camera.getFrameRate();

        int sWidth = intSize[0];
        int sHeight = intSize[1];
        int quality = FileUtils.computeQuality(dw, dh, intSize, aspectRatio);

        // E.g. 2160x3840 with max 1920 gives ratio 2 and 1080x1920; a ratio under 1 leaves the
        // size unchanged.
        final float ratio = ((float) Math.max(sWidth, sHeight) / camera.getMaxSize());
        sWidth = (int) (sWidth / Math.max(ratio, 1.0f));
        sWidth += sWidth % 2;
        sWidth = Math.max(sWidth, 1);

        sHeight = (int) (sHeight / Math.max(ratio, 1.0f));
        sHeight += sHeight % 2;
        sHeight = Math.max(sHeight, 1);

        return ExportConfigFactory.createExportConfigFromMetadata(quality, sWidth, sHeight, videoPath, metadata, trimStart, trimEnd - trimStart, this.aspectRatio, frameRate);
    }
}
