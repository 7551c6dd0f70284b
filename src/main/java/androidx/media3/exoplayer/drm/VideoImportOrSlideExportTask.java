/*
 * Runs one step of the album's video import or of the slide camera's export, chosen by kind in
 * run. Kind 0 deletes the thumbnail file on the calling thread and posts ImportFailureTask to the
 * main thread, while kind 2 runs ImportCompleteTask at once on the calling thread. Every other
 * kind exports the view model's photo order through a SlideCameraExporter and reports progress to
 * the progress view on the main thread. On the result it saves the project and posts MediaTask 13,
 * or posts MediaTask 14.
 */
package androidx.media3.exoplayer.drm;

import android.net.Uri;

import com.prilaren.camcorder.activity.AlbumActivity;
import com.prilaren.camcorder.activity.ImportCompleteTask;
import com.prilaren.camcorder.activity.ImportFailureTask;
import com.prilaren.camcorder.camerakit.frag.SlideCameraExportFragment;
import com.prilaren.camcorder.exporter.SlideCameraExporter;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.project.ProjectRepository;
import com.prilaren.camcorder.view.SlideExportProgressView;
import com.prilaren.utils.ThreadUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.asset.ExportConfig;
import app.asset.ExportListener;
import app.asset.ExportStatus;
import app.refund.FileUtils;

/**
 * Steps of the album video import and of the slide camera's export; kind selects which one.
 * 0: a video import failed; 2: a video import finished; 3: the slide camera's photos are exported
 * into project.
 */
public final class VideoImportOrSlideExportTask implements Runnable {
    /**
     * value, list, extra and index change meaning with the constructor: list is the media list for
     * imports but the cancel flag for exports, extra is the failure list or the progress view, and
     * index is the item index or the export quality.
     */
    public final int kind;
    public final Object target;
    public final Object value;
    public final Object list;
    public final Object extra;
    public final int index;

    /** Kind 0: the failed import's thumbnail is deleted and the item counts as failed. */
    public VideoImportOrSlideExportTask(String thumbPath, AlbumActivity activity, List mediaList, int index, List failList) {
        // Kind is fixed at 0 here, so this constructor always yields the failure step.
        this.kind = 0;
        this.target = activity;
        this.value = thumbPath;
        this.list = mediaList;
        this.extra = failList;
        this.index = index;
    }

    public VideoImportOrSlideExportTask(AlbumActivity activity, Project project, int index, List mediaList, List failList, int kind) {
        this.kind = kind;
        this.target = activity;
        this.value = project;
        this.list = mediaList;
        this.extra = failList;
        this.index = index;
    }

    /**
     * Run's default branch casts these fields back in the same layout, so value must be the
     * project and list the cancel flag.
     */
    public VideoImportOrSlideExportTask(SlideCameraExportFragment fragment, Project project, int quality, AtomicBoolean cancel,
               SlideExportProgressView progressView, int kind) {
        this.kind = kind;
        this.target = fragment;
        this.value = project;
        this.list = cancel;
        this.extra = progressView;
        this.index = quality;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                FileUtils.deleteFile((String) this.value);
                ThreadUtil.runOnMain(new ImportFailureTask((AlbumActivity) this.target, (List) this.list, this.index, (List) this.extra));
                return;
            }
            case 2: {
                // A finished video import is opened whatever the cancel flag says; the project is
                // already saved.
                new ImportCompleteTask((AlbumActivity) this.target, new AtomicBoolean(false), (Project) this.value,
                        this.index, (List) this.list, (List) this.extra).run();
                return;
            }
            // Kind 3 and any other kind besides 0 and 2 land here.
            default: {
                SlideCameraExportFragment fragment = (SlideCameraExportFragment) this.target;
                Project project = (Project) this.value;
                AtomicBoolean cancel = (AtomicBoolean) this.list;
                SlideExportProgressView progressView = (SlideExportProgressView) this.extra;
                List<String> photos = fragment.getCameraViewModel().cameraOrderFlow.getValue();
                SlideCameraExporter exporter = new SlideCameraExporter(photos, project.getId(), this.index,
                        project.getCamera(), project.getFrame());
                exporter.export(new ExportListener() {
                    // Progress keeps arriving after a cancel, so this flag keeps encoder.cancel
                    // from being called more than once.
                    boolean stopped;

                    @Override
                    public void onProgress(long timeUs, long durationUs) {
                        // A cancel stops the encoder once; the result then reports the failure.
                        if (!stopped && cancel.get()) {
                            exporter.encoder.cancel();
                            stopped = true;
                        }
                        // For example timeUs 1500000 of durationUs 3000000 gives 0.5; times past
                        // the duration clamp to 1, and a duration of zero or less gives 0.
                        float progress = durationUs > 0 ? Math.min(1f, timeUs / (float) durationUs) : 0f;
                        ThreadUtil.runOnMain(() -> progressView.updateProgress(progress));
                    }

                    @Override
                    public void onResult(ExportConfig config, ExportStatus status, Uri outputPath) {
                        // The exporter is destroyed before either branch, so success and failure
                        // both free it.
                        exporter.destroy();
                        // A cancel flag set even after encoding completed still sends a code 1000
                        // result down the failure path; on success the project is saved on this
                        // callback's thread before the main-thread task is posted.
                        if (config != null && status != null && status.code == 1000 && !cancel.get()) {
                            ProjectRepository.INSTANCE.saveProject(project);
                            ThreadUtil.runOnMain(new androidx.camera.core.processing.MediaTask(fragment, 13, project, progressView));
                        } else {
                            ThreadUtil.runOnMain(new androidx.camera.core.processing.MediaTask(fragment, 14, cancel, progressView));
                        }
                    }
                });
                return;
            }
        }
    }
}
