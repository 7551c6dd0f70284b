/*
 * Exports a still image by launching a render task on a GlRenderThread and polling shared flags
 * from the calling thread. The constructor only checks that the project's image file exists.
 * export blocks the caller: it reports simulated progress from 1 to 99, then polls for up to about
 * a minute for finished, deleting the project image and thumbnail when cancelled is set, and
 * reports endCause or a timeout status 1004. buildRequest supplies the request attached to every
 * result.
 */
package com.prilaren.camcorder.exporter;

import android.graphics.RectF;
import android.net.Uri;

import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.edit.fragment.ExportProgressCallback;
import com.prilaren.camcorder.gl.GlRenderThread;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.utils.SizeUtils;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import app.asset.ExportConfig;
import app.asset.ExportConfigFactory;
import app.asset.ExportListener;
import app.asset.ExportStatus;
import media.MediaCategory;
import app.settings.SettingItem;
import app.refund.FileUtils;

import java.io.File;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class StaticImageExporter implements Exporter {

    public static boolean rendering = false;
    public static long lastUpdate = 0;
    public static int activeCount = 0;
    public static int completedCount = 0;
    public static String lastCameraId = "";

    public static final SettingItem defaultSpec = new SettingItem(23, 0);
    public static String defaultCameraId = AnalogCamera.Companion.getDefaultCamera().getId();
    public static String noneFrameId = CameraFrame.Companion.getNoneFrame().getId();
    public static RectF defaultCrop = new RectF(0, 0, 1, 1);

    public final int width;
    public final int height;
    public final String sourcePath;
    public final long projectId;
    public final String cameraId;
    public final String frameId;
    public final boolean withFrame;
    public final RectF cropRect;
    public final float aspectRatio;
    public final MediaMetadata metadata;
    public final String thumbPath;
    public final String imagePath;
    public final boolean valid;

    public boolean started;
    /**
     * export only reads these; volatile makes a write from another thread visible to its polling
     * loops without locking.
     */
    public volatile boolean finished;
    public volatile boolean cancelled;
    /**
     * Status that export reports once finished or cancelled is seen; it is passed on as is.
     */
    public ExportStatus endCause;

    public StaticImageExporter(String sourcePath, int width, int height, long projectId,
                               String cameraId, String frameId, boolean withFrame,
                               RectF cropRect) {
        this.sourcePath = sourcePath;
        this.width = width;
        this.height = height;
        this.projectId = projectId;
        this.cameraId = cameraId;
        this.frameId = frameId;
        this.withFrame = withFrame;
        this.cropRect = cropRect;
        this.aspectRatio = cropRect.width() * width / (cropRect.height() * height);
        this.metadata = new MediaMetadata(MediaCategory.STATIC_IMAGE, sourcePath, sourcePath);
        this.thumbPath = Project.Companion.getThumbPath(projectId);
        this.imagePath = Project.Companion.getImagePath(projectId);
        started = true;

        boolean valid = false;
        try {
            // Validity needs only the project's image file to exist; the source path is not
            // checked.
            File file = FileUtils.getFile(imagePath);
            if (!file.exists()) {
                throw new IllegalStateException();
            }
            valid = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.valid = valid;
    }

    @Override
    public void export(ExportListener listener) {
        if (!valid) {
            // Even the invalid path builds a request for the result, so the camera lookup in
            // buildRequest runs here too.
            listener.onResult(buildRequest(), new ExportStatus(1002, "args invalid", null), null);
            return;
        }

        try {
            // The task receives this exporter; export waits not on the thread but on the finished
            // and cancelled fields.
            GlRenderThread glRenderThread = new GlRenderThread(null);
            glRenderThread.launchTask(new FrameExportContinuation(this));

            // Each simulated step sleeps 10 ms when the high-performance check passes and 20 ms
            // otherwise, so the 99 steps take about 1 or 2 seconds.
            final long updateInterval = com.bumptech.glide.Analytics.isHighPerformance() ? 10 : 20;
            // The listener must be an ExportProgressCallback, since it is cast.
            ExportProgressCallback callback = (ExportProgressCallback) listener;

            // simulate progress
            int progress = 1;
            while (progress < 100) {
                callback.onProgress(progress, 100);

                // Cancellation during the simulated phase removes the project image and thumbnail
                // and reports endCause at once.
                if (cancelled) {
                    FileUtils.deleteFile(imagePath);
                    FileUtils.deleteFile(thumbPath);
                    callback.onResult(buildRequest(), endCause, Uri.fromFile(new File(imagePath)));
                    return;
                }

                Thread.sleep(updateInterval);
                progress++;
            }

            // Polls up to 6001 times at 10 ms, about 60 seconds, holding progress at 99 until
            // finished is set.
            for (int i = 0; i < 6001; i++) {
                if (finished) {
                    // A task that finished after being cancelled still has both files deleted
                    // before the result is reported.
                    if (cancelled) {
                        FileUtils.deleteFile(imagePath);
                        FileUtils.deleteFile(thumbPath);
                    }
                    callback.onProgress(100, 100);
                    callback.onResult(buildRequest(), endCause, Uri.fromFile(new File(imagePath)));
                    return;
                } else {
                    callback.onProgress(99, 100);
                    Thread.sleep(10);
                }
            }

            // Reached only when finished never became true within the polling window.
            callback.onResult(buildRequest(), new ExportStatus(1004, "渲染超时,取消渲染", null), Uri.fromFile(new File(imagePath)));
        } catch (InterruptedException e) {
            // The InterruptedException leaves unwrapped; the throw keyword only satisfies the
            // compiler, since rethrow never returns.
            throw rethrow(e);
        }
    }

    /**
     * Holds no renderer, so there is nothing to release.
     */
    @Override
    public void destroy() {
    }

    /**
     * Sizes the image like the video exporters, clamped to the camera's max size and rounded to
     * even, but the path is the project image path and start and duration are both 0.
     */
    public ExportConfig buildRequest() {

        final AnalogCamera camera = CameraManager.INSTANCE.getCameraById(cameraId);

        final float[] size = SizeUtils.adjustToAspect(width, height, aspectRatio);
        ArrayList<Integer> sizeList = new ArrayList<>(2);
        for (int i = 0; i < 2; i++) {
            sizeList.add((int) size[i]);
        }
        final int[] intSize = CollectionsKt.toIntArray(sizeList);
        final float frameRate = camera.getFrameRate();

        int sWidth = intSize[0];
        int sHeight = intSize[1];
        int quality = FileUtils.computeQuality(width, height, intSize, aspectRatio);

        final float ratio = ((float) Math.max(sWidth, sHeight) / camera.getMaxSize());
        sWidth = (int) (sWidth / Math.max(ratio, 1.0f));
        sWidth += sWidth % 2;
        sWidth = Math.max(sWidth, 1);

        sHeight = (int) (sHeight / Math.max(ratio, 1.0f));
        sHeight += sHeight % 2;
        sHeight = Math.max(sHeight, 1);

        return ExportConfigFactory.createExportConfigFromMetadata(quality, sWidth, sHeight, Project.Companion.getImagePath(projectId), metadata, 0L, 0L, aspectRatio, frameRate);
    }

    // Rethrows a checked exception without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown; the
        // caller infers T as an unchecked type.
        throw (T) thrown;
    }
}
