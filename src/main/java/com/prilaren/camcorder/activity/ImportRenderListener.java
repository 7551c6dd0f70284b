/*
 * Follows one photo import render for the album screen. Each progress callback posts an
 * ImportProgressTask to the main thread, and the first one that sees the shared cancel flag set
 * cancels the exporter. On a finished result it publishes the project id and saves a copy of the
 * project that carries the exported size. It also consumes a trial unless the import was
 * cancelled. On failure it deletes the thumbnail and posts a failure task. Either way it then
 * posts an ImportMediaTask that gets the same index, lists and shared project id.
 */
package com.prilaren.camcorder.activity;

import android.net.Uri;

import app.asset.ExportConfig;
import app.asset.ExportListener;
import app.asset.ExportStatus;
import app.refund.FileUtils;

import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.camcorder.exporter.PhotoCameraExporter;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.project.ProjectRepository;
import com.prilaren.camcorder.camerakit.manager.TrailManager;
import com.prilaren.camcorder.view.ImportProgressView;
import com.prilaren.utils.ThreadUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class ImportRenderListener implements ExportListener {
    public final AtomicBoolean cancelFlag;
    public final PhotoCameraExporter exporter;
    public final AlbumActivity activity;
    public final ImportProgressView progressView;
    public final AtomicLong projectId;
    public final Project project;
    public final int index;
    public final List<AlbumMedia> mediaList;
    public final List<AlbumMedia> selectedList;
    /**
     * Set once the exporter has been cancelled, so later progress callbacks skip cancel().
     */
    public boolean exportStopped;

    public ImportRenderListener(AtomicBoolean cancelFlag, PhotoCameraExporter exporter, AlbumActivity activity,
                                ImportProgressView progressView, AtomicLong projectId,
                                Project project, int index, List<AlbumMedia> mediaList, List<AlbumMedia> selectedList) {
        this.cancelFlag = cancelFlag;
        this.exporter = exporter;
        this.activity = activity;
        this.progressView = progressView;
        this.projectId = projectId;
        this.project = project;
        this.index = index;
        this.mediaList = mediaList;
        this.selectedList = selectedList;
    }

    @Override
    public final void onProgress(long current, long total) {
        if (!exportStopped && cancelFlag.get()) {
            exporter.cancel();
            exportStopped = true;
        }
        // Progress is still posted after cancellation; this listener passes 0 as the task's last
        // argument, where the video listener passes 1.
        ThreadUtil.runOnMain(new ImportProgressTask(activity, current, total, progressView, 0));
    }

    @Override
    public final void onResult(ExportConfig config, ExportStatus status, Uri outputUri) {
        // Once the activity is destroyed or finishing, nothing is saved, deleted or posted,
        // including the ImportMediaTask at the end.
        if (activity.isDestroyedOrFinishing()) return;
        // status code 1000 marks a finished export
        if (config != null && status != null && status.code == 1000) {
            long id = project.getId();
            // Published through the shared AtomicLong before the save, so tasks holding the same
            // instance can read it.
            projectId.set(id);
            int width = config.width;
            int height = config.height;
            long id1 = project.getId();
            long createTime = project.getCreateTime();
            String thumbPath = project.getThumbPath();
            int type = project.getType();
            String camera = project.getCamera();
            String frame = project.getFrame();
            String specialEffect = project.getSpecialEffect();
            // The rebuilt project keeps the original's fields except the duration, which is 0 for
            // a photo, and the width and height, which come from the export config.
            Project newProject1 = new Project(id1, createTime, thumbPath, type, camera, 0, width, height, frame, specialEffect);
            // Checked again because cancellation can arrive after the export has finished; a
            // cancelled import skips the save and the trial but still posts the completion task,
            // which is handed the flag.
            if (!cancelFlag.get()) {
                ProjectRepository.saveProject(newProject1);
                
                TrailManager.consumeTrial(AlbumActivity.defaultCameraId);
            }

            ThreadUtil.runOnMain(new ImportCompleteTask(activity, cancelFlag, project, index, mediaList, selectedList)); //导入完成
        } else {
            // On failure the project's thumbnail file is removed before the failure task is
            // posted.
            FileUtils.deleteFile(project.getThumbPath());
            ThreadUtil.runOnMain(new ImportFailureTask(activity, selectedList, mediaList, index));
        }
        // Posted after the success or failure task; 2 is passed as the final argument, where the
        // video listener passes 3.
        ThreadUtil.runOnMain(new ImportMediaTask(cancelFlag, activity, progressView, index, mediaList, selectedList, projectId, 2));
    }
}
