/*
 * Exports a trimmed span of a recorded video at a given output size. The constructor derives an
 * aspect scale from the display size, checks that the source file exists, builds the request
 * through buildRequest and attaches a FrameRenderer sized to the output; any exception leaves it
 * invalid. export hands a valid request to the renderer or reports status 1002, and destroy
 * releases the renderer.
 */
package com.prilaren.camcorder.exporter;

import com.prilaren.utils.AppUtils;
import com.prilaren.utils.SizeUtils;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import app.asset.ExportConfig;
import app.asset.ExportConfigFactory;
import app.asset.ExportListener;
import app.asset.ExportStatus;
import app.asset.GlVideoExporter;
import export.NoopStrategy;
import media.MediaCategory;
import app.render.FrameRenderer;
import app.render.RenderState;
import app.settings.SettingItem;
import app.refund.FileUtils;

import java.io.File;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class CameraVideoExporter implements Exporter {

    public static int sessionCount = 0;
    public static int frameCount = 0;
    public static int trimCount = 0;
    public static int retryCount = 0;
    public static long startTime = 0;
    public static long endTime = 0;
    public static long duration = 0;

    public static final SettingItem defaultSpec = new SettingItem(24, 0);
    public static String lastCameraId = "";
    public static String lastFrameId = "";

    public final String sourcePath;
    public final long startMillis;
    public final int width;
    public final int height;
    public final long endMillis;
    public final float scale;
    public final ExportConfig request;
    public final MediaMetadata metadata;
    public final GlVideoExporter renderer;
    public final boolean valid;

    /**
     * dw and dh give the display aspect, w and h the output size, and start and end bound the
     * exported span of the source.
     */
    public CameraVideoExporter(String path, String sourcePath, int dw, int dh, int w, int h, long start, long end) {
        this.sourcePath = sourcePath;
        this.width = w;
        this.height = h;
        this.startMillis = start;
        this.endMillis = end;
        // Float division, e.g. dw 1080 and dh 1920 give 0.5625.
        this.scale = (1.0f * dw) / dh;

        this.metadata = new MediaMetadata(MediaCategory.VIDEO, path, path);
        this.renderer = AppUtils.isSpecialDeviceModel() ? new HardwareAvcEncoder() : new GlVideoExporter();

        boolean valid = false;
        ExportConfig request = null;
        try {
            // Validity here hinges on the source file existing, not on a project output file.
            File file = FileUtils.getFile(sourcePath);
            if (!file.exists()) {
                throw new IllegalStateException();
            }

            request = buildRequest();
            RenderState options = new RenderState();
            // The renderer's output size is w by h, the same size the request carries.
            options.outputWidth = w;
            options.outputHeight = h;
            FrameRenderer config = new FrameRenderer(options, metadata, request);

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
        // Invalid exporters report status 1002 with no Uri; valid ones delegate to the renderer,
        // which reports through the listener.
        if (valid) {
            if (request != null) {
                renderer.export(request, listener);
            }
        } else {
            listener.onResult(request, new ExportStatus(1002, "args invalid", null), null);
        }
    }

    @Override
    public void destroy() {
        // Releases the renderer even for an invalid exporter, since it is created before the try.
        renderer.release();
    }

    /**
     * Output is w by h as given; the adjusted size from SizeUtils only feeds the quality. Duration
     * is end minus start, e.g. 2000 and 7000 give 5000, the frame rate comes from the source
     * metadata, and sourcePath is passed as the request path.
     */
    public ExportConfig buildRequest() {

        final int dw = width;
        final int dh = height;

        final float[] size = SizeUtils.adjustToAspect(dw, dh, scale);
        ArrayList<Integer> sizeList = new ArrayList<>(2);
        for (int i = 0; i < 2; i++) {
            sizeList.add((int) size[i]);
        }
        final int[] intSize = CollectionsKt.toIntArray(sizeList);
        long duration = endMillis - startMillis;
        final float frameRate = (float) metadata.frameRate;

        int quality = FileUtils.computeQuality(dw, dh, intSize, scale);

        return ExportConfigFactory.createExportConfigFromMetadata(quality, width, height, sourcePath, metadata, startMillis, duration, this.scale, frameRate);
    }
}
