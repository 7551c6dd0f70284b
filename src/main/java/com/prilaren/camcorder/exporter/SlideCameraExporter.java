/*
 * Turns a list of slide images into a square video with a slide soundtrack, written to the
 * project's video path. The constructor does all setup: it picks the encoder, builds the
 * ExportConfig, wires an EffectPipeline into an ImageSequenceFilter, and hands that filter with a
 * SlideCameraAudioSource to the encoder; any exception is caught and recorded as ready = false.
 * export() either reports that failure or starts the encoder, and destroy() releases it.
 */
package com.prilaren.camcorder.exporter;

import com.prilaren.utils.AppUtils;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.frame.CameraFrame;

import java.util.List;

import app.asset.ExportConfig;
import app.asset.ExportConfigFactory;
import app.asset.ExportListener;
import app.asset.ExportStatus;
import app.asset.GlVideoExporter;
import app.refund.FileUtils;
import app.render.EffectPipeline;
import app.render.ImageSequenceFilter;
import app.settings.SettingItem;

public final class SlideCameraExporter implements Exporter {
    public final boolean ready;

    public final GlVideoExporter encoder;
    public final List mediaList;
    public final ExportConfig task;

    public final static SettingItem defaultConfig = new SettingItem(27, 0);
    public static List cachedList;
    public static long lastTimestamp;
    public static String defaultCameraId = AnalogCamera.Companion.getDefaultCamera().getId();
    public static String defaultFrameId = CameraFrame.Companion.getNoneFrame().getId();

    public SlideCameraExporter(List mediaList, long projectId, int outputSize, String effectId, String frameId) {
        this.mediaList = mediaList;

        Project.Companion companion = Project.Companion;
        String thumbPath = companion.getThumbPath(projectId);
        String videoPath = companion.getVideoPath(projectId);

        // Devices matched by AppUtils.isSpecialDeviceModel() use the subclass that asks for an AVC
        // codec by name.
        encoder = (AppUtils.isSpecialDeviceModel()) ? new HardwareAvcEncoder() : new GlVideoExporter();

        boolean ready;
        ExportConfig task = null;
        try {
            // If the output file cannot be created, the throw sends setup into the catch, leaving
            // ready false.
            if (!FileUtils.createFile(videoPath).exists()) {
                throw new IllegalStateException();
            }

            int size = outputSize;
            int[] sourceSize = new int[]{size, size};
            int frameSize = FileUtils.computeQuality(size, size, sourceSize, 1.0);

            float frameRate = 30f;
            // 102 frames per slide at 30 fps is 3.4 s and the extra 5 frames are about 0.167 s,
            // matching the audio's per-slide and intro clip lengths; 3 slides give 311 frames,
            // about 10366667 µs.
            long durationUs = (long) (float) Math.ceil((mediaList.size() * 102f + 5) / frameRate * 1_000_000L);
            int incomingMaxCount = 0;

            task = ExportConfigFactory.createExportConfig(
                    frameSize,
                    size,
                    size,
                    videoPath,
                    durationUs,
                    frameRate,
                    true,
                    0L,
                    incomingMaxCount
            );

            EffectPipeline pipeline = new EffectPipeline(true);
            pipeline.setEffectId(effectId);
            pipeline.setFrameId(frameId);
            pipeline.setMirror(true);
            final ImageSequenceFilter filter = new ImageSequenceFilter(pipeline, mediaList, task);
            filter.setPath(thumbPath);
            // The audio source gets one loop clip per media item, so the soundtrack length follows
            // the same slide count as durationUs.
            encoder.setup(filter, new SlideCameraAudioSource(mediaList.size()));
            ready = true;
        } catch (Exception e) {
            e.printStackTrace();
            ready = false;
        }
        this.task = task;
        this.ready = ready;
    }

    public static int exportCount = 0;

    @Override
    public void export(ExportListener cb) {
        // A setup failure reports status 1002 with no URI, and task may be null if the exception
        // came before the ExportConfig was built.
        if (!this.ready) {
            cb.onResult(this.task, new ExportStatus(1002, "args invalid", null), null);
            return;
        }
        if (this.task != null) {
            encoder.start(this.task, cb);
        }
    }

    @Override
    public void destroy() {
        this.encoder.release();
    }
}
