/*
 * Follows one video import export. Each progress callback posts an ImportProgressTask, and the
 * first one that sees the cancel flag set stops the renderer. The result callback clears the
 * activity's export task and destroys the exporter. On success it publishes the project id, saves
 * the project with the exported duration and size, consumes a trial and posts the completion task;
 * otherwise it runs a finish runnable directly. The ImportMediaTask is then posted, except when a
 * success result finds the activity closing.
 */
package com.prilaren.camcorder.activity;

import android.net.Uri;

import app.asset.ExportConfig;
import app.asset.ExportListener;
import app.asset.ExportStatus;

import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.camcorder.exporter.AlbumVideoExporter;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.project.ProjectRepository;
import com.prilaren.camcorder.camerakit.manager.TrailManager;
import com.prilaren.camcorder.view.ImportProgressView;
import com.prilaren.utils.ThreadUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class VideoImportListener implements ExportListener {
    public final AtomicBoolean cancelFlag;
    public final AlbumVideoExporter exporter;
    public final AlbumActivity activity;
    public final ImportProgressView progressView;
    public final AtomicLong projectId;
    public final Project project;
    public final String outputPath;
    public final List<AlbumMedia> mediaList;
    public final int index;
    public final List<AlbumMedia> selectedList;
    /**
     * Set once the renderer has been stopped, so later progress callbacks skip stop().
     */
    public boolean exportStopped;

    public VideoImportListener(AtomicBoolean cancelFlag, AlbumVideoExporter albumVideoExporter, AlbumActivity activity,
                               ImportProgressView progressView, AtomicLong projectId,
                               Project project, String outputPath, List<AlbumMedia> mediaList,
                               int index, List<AlbumMedia> selectedList) {
        this.cancelFlag = cancelFlag;
        this.exporter = albumVideoExporter;
        this.activity = activity;
        this.progressView = progressView;
        this.projectId = projectId;
        this.project = project;
        this.outputPath = outputPath;
        this.mediaList = mediaList;
        this.index = index;
        this.selectedList = selectedList;
    }

    @Override
    public final void onProgress(long progress, long totalDuration) {
        if (!exportStopped && cancelFlag.get()) {
            exporter.renderer.stop();
            exportStopped = true;
        }
        // Posted on every callback, even after cancellation; 1 is the task's last argument here.
        ThreadUtil.runOnMain(new ImportProgressTask(activity, progress, totalDuration, progressView, 1));
    }

    @Override
    public final void onResult(ExportConfig config, ExportStatus status, Uri outputUri) {
        // Cleared first, so the activity stops holding this export whatever the outcome.
        activity.exportTask = null;
        exporter.destroy();
        // Built before the branch but run only on the failure branch, on the calling thread rather
        // than posted.
        Runnable finishRunnable = new androidx.media3.exoplayer.drm.VideoImportOrSlideExportTask(outputPath, activity, mediaList, index, selectedList);
        // status code 1000 marks a finished export
        if (config != null && status != null && status.code == 1000) {
            // Returns before the ImportMediaTask at the end; the exporter has already been
            // destroyed above.
            if (activity.isDestroyedOrFinishing()) return;
            long id = project.getId();
            projectId.set(id);
            
            // durationUs / 1000 turns microseconds into milliseconds, so 12500000 µs is stored as
            // 12500.
            Project newProject1 = new Project(project.getId(), project.getCreateTime(), project.getThumbPath(), project.getType(), project.getCamera(), config.durationUs / 1000L, config.width, config.height, project.getFrame(), project.getSpecialEffect());
            // The save and the trial consumption here do not depend on the cancel flag.
            ProjectRepository.saveProject(newProject1);
            
            TrailManager.consumeTrial(AlbumActivity.defaultCameraId);
            ThreadUtil.runOnMain(new androidx.media3.exoplayer.drm.VideoImportOrSlideExportTask(activity, this.project, index, mediaList, selectedList, 2)); //导入完成后的操作
        } else {
            finishRunnable.run();
        }
        // Reached after either branch unless the early return fired; 3 is passed as the final
        // argument.
        ThreadUtil.runOnMain(new ImportMediaTask(cancelFlag, activity, progressView, index, mediaList, selectedList, projectId, 3));
    }
}
