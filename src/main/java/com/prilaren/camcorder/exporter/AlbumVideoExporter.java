/*
 * Builds and runs a video export for an album clip with the chosen camera, frame and special
 * effect, writing into the project's video path. The constructor first fits the requested aspect
 * scale to the clip's shape and rotation. It then calls buildRequest for output size, quality and
 * timing, and buildRenderConfig for a centered crop, and attaches both to a renderer; any
 * exception leaves the exporter invalid. export either reports an error status at once or hands
 * the request to the renderer, and destroy releases that renderer. The static instanceCount,
 * raised once per construction, is what the alternate-failure preference in export tests.
 */
package com.prilaren.camcorder.exporter;

import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;

import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.data.AppDataPrefs2;
import com.prilaren.utils.AppUtils;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderConfig;
import com.prilaren.utils.SizeUtils;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import app.cpu2.CpuLevelHelper;
import app.asset.ExportConfig;
import app.asset.ExportConfigFactory;
import app.asset.ExportListener;
import app.asset.ExportStatus;
import app.asset.GlVideoExporter;
import app.asset.HardwareInfo;
import export.NoopStrategy;
import media.MediaCategory;
import app.render.EffectRenderer;
import app.render.RenderPipeline;
import app.assets.DefaultSources;
import app.assets.RuleType;
import app.refund.FileUtils;

import java.io.File;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class AlbumVideoExporter implements Exporter {

    /**
     * Counts constructions across all instances, including invalid ones; export reads its parity.
     */
    public static int instanceCount = 0;

    public final String cameraId;
    public final String frameId;
    public final String specialEffectId;
    public final long projectId;
    public final MediaMetadata metadata;
    public final ExportConfig request;
    public final GlVideoExporter renderer;
    public final SpecialEffectRenderConfig renderConfig;
    /**
     * True only when the output video file existed and both the request and the render pipeline
     * were built without an exception.
     */
    public final boolean valid;

    /**
     * Target aspect ratio; not final because the constructor may invert it before buildRequest and
     * buildRenderConfig read it.
     */
    public float scale;

    public AlbumVideoExporter(String cameraId,
                              String frameId,
                              String specialEffectId,
                              long projectId,
                              AlbumMedia media,
                              SpecialEffectRenderConfig renderConfig,
                              float scale) {
        this.cameraId = cameraId;
        this.frameId = frameId;
        this.specialEffectId = specialEffectId;
        this.projectId = projectId;
        this.renderConfig = renderConfig;
        this.scale = scale;

        if (!HardwareInfo.getInstance().checked) {
            boolean modelSupport = HardwareInfo.getInstance().initialized;
        }
        // HardwareAvcEncoder is used on the devices AppUtils flags; either one is driven through
        // the same GlVideoExporter calls.
        renderer = AppUtils.isSpecialDeviceModel() ? new HardwareAvcEncoder() : new GlVideoExporter();

        metadata = new MediaMetadata(MediaCategory.VIDEO, media.path, media.path);
        // Makes the scale match the clip's shape: a landscape clip gets a ratio of at least 1 and
        // a portrait clip at most 1, e.g. 1920x1080 with scale 0.5625 becomes 1.777; square clips
        // and a ratio of exactly 1 are left alone.
        if (media.width > media.height) {
            if (scale < 1.0f) {
                // 竖切横
                this.scale = 1.0f / scale;
            }
        } else if (media.width < media.height) {
            if (scale > 1.0f) {
                // 横切竖
                this.scale = 1.0f / scale;
            }
        }

        // A clip rotated by 90 or 270 degrees shows with its sides swapped, so the ratio is
        // inverted again, e.g. 1.777 back to 0.5625.
        if (media.orientation == 90 || media.orientation == 270) {
            this.scale = 1.0f / this.scale;
        }

        // Locals let the final fields be assigned exactly once after the try, whatever it throws.
        boolean valid = false;
        ExportConfig request = null;
        try {
            String videoPath = Project.Companion.getVideoPath(projectId);

            FileUtils.getFile(videoPath);
            // The project's output video file must already exist; otherwise the exception below
            // marks the exporter invalid.
            if (!new File(videoPath).exists()) {
                throw new IllegalStateException();
            }

            // Must run after scale and metadata are set, since both builders read them.
            request = buildRequest();
            final RenderPipeline pipeline = buildRenderConfig();

            EffectRenderer glVideoRenderer = new EffectRenderer(pipeline, metadata, request);
            // The renderer's output path is the project's thumbnail path, separate from the video
            // path carried by the request.
            glVideoRenderer.outputPath = Project.Companion.getThumbPath(projectId);
            this.renderer.attach(glVideoRenderer, new NoopStrategy(metadata));
            valid = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.request = request;
        this.valid = valid;

        instanceCount++;
    }

    @Override
    public void export(ExportListener callback) {
        // Invalid exporters answer at once with status 1002 and no Uri, without touching the
        // renderer.
        if (!valid) {
            callback.onResult(request, new ExportStatus(1002, "args invalid", null), null);
            return;
        }
        AppDataPrefs2 prefs = AppDataPrefs2.INSTANCE;
        // A stored preference value of 1 makes every export report status 1004 with the project's
        // image Uri, before any rendering.
        if (prefs.getImportFail2() == 1) {
            callback.onResult(request, new ExportStatus(1004, "渲染失败", null), Uri.fromFile(new File(Project.Companion.getImagePath(projectId))));
            return;
        }
        // A value of 2 does the same only when instanceCount is even at the moment export runs.
        if (prefs.getImportFail2() == 2 && instanceCount % 2 == 0) {
            callback.onResult(request, new ExportStatus(1004, "渲染失败", null), Uri.fromFile(new File(Project.Companion.getImagePath(projectId))));
            return;
        }
        if (request != null) {
            renderer.export(request, callback);
        }

    }

    @Override
    public void destroy() {
        // Releases the renderer attached in the constructor; this applies to invalid exporters
        // too, since the renderer is created before the try.
        renderer.release();
    }


    /**
     * Derives output size, quality, duration and frame rate. The size starts from
     * SizeUtils.adjustToAspect on the clip size and scale, truncated to ints, and quality is
     * computed from that unclamped size. For the camera id "slide" the output is a square chosen
     * below; otherwise both sides shrink by one factor so the longer fits the camera's max size,
     * then are rounded up to even.
     */
    public ExportConfig buildRequest() {
        final AnalogCamera camera = CameraManager.INSTANCE.getCameraById(cameraId);

        final int width = metadata.width;
        final int height = metadata.height;

        final float[] size = SizeUtils.adjustToAspect(width, height, scale);
        ArrayList<Integer> sizeList = new ArrayList<>(2);
        for (int i = 0; i < 2; i++) {
            sizeList.add((int) size[i]);
        }
        final int[] intSize = CollectionsKt.toIntArray(sizeList);
        long duration = metadata.durationS;
        final float frameRate = camera.getFrameRate();

        int sWidth = intSize[0];
        int sHeight = intSize[1];
        int quality = FileUtils.computeQuality(width, height, intSize, scale);
        if ("slide".equals(cameraId)) {
            // square output whose side depends on the rule type and the device
            if (!CamApp.isCompatible || DefaultSources.defaultRuleType != RuleType.NO_LIMIT) {
                // Compatible devices under a rule other than NO_LIMIT or ONLINE_RULE take the
                // rule's long side; incompatible devices or ONLINE_RULE use the device and CPU
                // choice; compatible devices under NO_LIMIT get 2000.
                if (!CamApp.isCompatible || DefaultSources.defaultRuleType == RuleType.ONLINE_RULE) {
                    // A few model and manufacturer pairs, matched case-insensitively, are pinned
                    // to 720 or 1080; otherwise the CPU performance level decides: 2 or 4 gives
                    // 2000, 1 or 3 gives 1080, any other level 720.
                    sWidth = kotlin.text.StringsKt.equals("V1934A", Build.MODEL, true) && kotlin.text.StringsKt.equals("vivo", Build.MANUFACTURER, true)
                            ? 720
                            : (kotlin.text.StringsKt.equals("Tianyi", Build.MANUFACTURER, true) && kotlin.text.StringsKt.equals("TYH631M", Build.MODEL, true))
                            || (kotlin.text.StringsKt.equals("SM-A7070", Build.MODEL, true) && kotlin.text.StringsKt.equals("samsung", Build.MANUFACTURER, true))
                            ? 720
                            : kotlin.text.StringsKt.equals("CLK-AN00", Build.MODEL, true) && kotlin.text.StringsKt.equals("HONOR", Build.MANUFACTURER, true)
                            ? 1080
                            : CpuLevelHelper.getPerformanceLevel() == 2 || CpuLevelHelper.getPerformanceLevel() == 4
                            ? 2000
                            : CpuLevelHelper.getPerformanceLevel() == 1 || CpuLevelHelper.getPerformanceLevel() == 3
                            ? 1080 : 720;
                } else {
                    sWidth = DefaultSources.defaultRuleType.getLongSide();
                }
            } else {
                sWidth = 2000;
            }
            // Square output: height copies width, and this branch skips the max-size clamp and the
            // even rounding.
            sHeight = sWidth;
        } else {
            // A ratio above 1 means the longer side exceeds the camera's max size, e.g. 3840x2160
            // with max 1920 gives ratio 2 and 1920x1080; below 1 the divisor is held at 1, so
            // small outputs are never enlarged.
            final float ratio = ((float) Math.max(sWidth, sHeight) / camera.getMaxSize());
            sWidth = (int) (sWidth / Math.max(ratio, 1.0f));
            // Adds 1 to an odd side, e.g. 1079 becomes 1080, so both sides end even; the max with
            // 1 keeps a side from reaching 0.
            sWidth += sWidth % 2;
            sWidth = Math.max(sWidth, 1);

            sHeight = (int) (sHeight / Math.max(ratio, 1.0f));
            sHeight += sHeight % 2;
            sHeight = Math.max(sHeight, 1);
        }

        String videoPath = Project.Companion.getVideoPath(projectId);

        // The request starts at 0 and spans the clip's whole duration, written to the project's
        // video path.
        return ExportConfigFactory.createExportConfigFromMetadata(quality, sWidth, sHeight, videoPath, metadata, 0L, duration, this.scale, frameRate);
    }

    /**
     * Builds the render pipeline from the ids and effect config and sets its crop to a rectangle
     * centered in the clip, expressed as fractions of each side. E.g. if the adjusted size for a
     * 1920x1080 clip is 1080x1080, left is 420/1920 = 0.21875, right 1500/1920 = 0.78125, top 0
     * and bottom 1.
     */
    public RenderPipeline buildRenderConfig() {
        RenderPipeline pipeline = new RenderPipeline();
        pipeline.filterName = cameraId;
        pipeline.frameId = frameId;
        pipeline.specialEffectId = specialEffectId;
        pipeline.renderConfig = renderConfig;
        // frame dimension
        float width = metadata.width;
        float height = metadata.height;
        float[] cropSize = SizeUtils.adjustToAspect(width, height, scale);
        // The pipeline's own RectF is filled in place rather than replaced.
        RectF cropRect = pipeline.cropRect;
        float left = (width - cropSize[0]) / 2;
        float top = (height - cropSize[1]) / 2;
        float right = (width + cropSize[0]) / 2;
        float bottom = (height + cropSize[1]) / 2;
        cropRect.set(left / width, top / height, right / width, bottom / height);
        return pipeline;
    }

}
