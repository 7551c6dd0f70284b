/*
 * Runs one step of a sequential album import, with the mode number choosing which step. Mode 0
 * exports the video at index and mode 1 exports the image at index, each passing all shared state
 * to a listener. Modes 2 and 3 run after an item: they stop on cancel, show the final result after
 * the last item, or else move on to index + 1 through importMediaAt (mode 2) or importVideosAt
 * (mode 3). The cancel flag, the failure list and the last success id are shared by every step of
 * one import and by AlbumImportCallback.
 */
package com.prilaren.camcorder.activity;

import android.view.Window;

import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.camcorder.exporter.AlbumVideoExporter;
import com.prilaren.camcorder.exporter.PhotoCameraExporter;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.view.ImportProgressView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class ImportMediaTask implements Runnable {
    /**
     * 0 means export video, 1 means export image, 2 means advance the media sequence, and any
     * other value means advance the video sequence.
     */
    public final int mode;
    public final List mediaList;
    public final int index;
    public final AlbumActivity activity;
    public final AtomicBoolean cancelFlag;
    public final ImportProgressView progressView;
    public final AtomicLong lastSuccessProjectId;
    public final List failList;

    /**
     * Mode 0. It differs from the mode-1 constructor only in where the activity and cancel flag
     * come in the parameter list.
     */
    public ImportMediaTask(List list, int i, AlbumActivity albumActivity, AtomicBoolean atomicBoolean, ImportProgressView progressView, AtomicLong atomicLong, List list2) {
        this.mode = 0;
        this.mediaList = list;
        this.index = i;
        this.activity = albumActivity;
        this.cancelFlag = atomicBoolean;
        this.progressView = progressView;
        this.lastSuccessProjectId = atomicLong;
        this.failList = list2;
    }

    /**
     * Mode 1. The parameter order, with cancel flag before activity, is what tells this overload
     * apart from the mode-0 one.
     */
    public ImportMediaTask(List list, int i, AtomicBoolean atomicBoolean, AlbumActivity albumActivity, ImportProgressView progressView, AtomicLong atomicLong, List list2) {
        this.mode = 1;
        this.mediaList = list;
        this.index = i;
        this.cancelFlag = atomicBoolean;
        this.activity = albumActivity;
        this.progressView = progressView;
        this.lastSuccessProjectId = atomicLong;
        this.failList = list2;
    }

    /**
     * Used for the advancing steps, so the caller sets mode, normally 2 or 3.
     */
    public ImportMediaTask(AtomicBoolean atomicBoolean, AlbumActivity albumActivity, ImportProgressView progressView, int i, List list, List list2, AtomicLong atomicLong, int mode) {
        this.mode = mode;
        this.cancelFlag = atomicBoolean;
        this.activity = albumActivity;
        this.progressView = progressView;
        this.index = i;
        this.mediaList = list;
        this.failList = list2;
        this.lastSuccessProjectId = atomicLong;
    }

    @Override
    public final void run() {
        int index = this.index;
        int mode = this.mode;
        List failList = this.failList;
        AtomicLong lastSuccessProjectId = this.lastSuccessProjectId;
        ImportProgressView progressView = this.progressView;
        AtomicBoolean cancelFlag = this.cancelFlag;
        AlbumActivity activity = this.activity;
        List mediaList = this.mediaList;
        // Every branch first checks for null on the captured values.
        switch (mode) {
            case 0:
                String str = AlbumActivity.defaultCameraId;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaList, "$mediaList");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cancelFlag, "$cancel");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(progressView, "$importProgressView");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lastSuccessProjectId, "$lastSuccessProjectId");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(failList, "$failList");
                Project.Companion companion = Project.Companion;
                String str2 = AlbumActivity.defaultCameraId;
                // A fresh video project is created for each item using the default camera with no
                // frame and no effect. Its id ties the exported file and the thumbnail path
                // together.
                Project videoProject = companion.getVideoProject(str2, AlbumActivity.noneFrameId, AlbumActivity.noneEffectId);
                String thumbPath = companion.getThumbPath(videoProject.getId());
                // index must be within mediaList, or get throws before any export starts.
                AlbumMedia media = (AlbumMedia) mediaList.get(index);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "cameraId");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(AlbumActivity.noneFrameId, "frameId");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(AlbumActivity.noneEffectId, "specialEffectId");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(media, "albumMedia");
                long projectId = videoProject.getId();
                AlbumVideoExporter exporter = new AlbumVideoExporter(str2, AlbumActivity.noneFrameId, AlbumActivity.noneEffectId, projectId, media, null, 0.8f);
                // Only the video branch records the exporter on the activity; the image branch
                // below does not.
                activity.exportTask = exporter;
                // The listener takes the progress view, project, thumbnail path and lists, so it
                // can report progress and record success or failure for this index.
                exporter.export(new VideoImportListener(cancelFlag, exporter, activity, progressView, lastSuccessProjectId, videoProject, thumbPath, mediaList, index, failList));
                return;
            // Same flow as mode 0 but for an image project and PhotoCameraExporter, with no
            // thumbnail path passed on.
            case 1:
                String str3 = AlbumActivity.defaultCameraId;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaList, "$mediaList");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cancelFlag, "$cancel");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(progressView, "$importProgressView");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lastSuccessProjectId, "$lastSuccessProjectId");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(failList, "$failList");
                Project.Companion companion2 = Project.Companion;
                String str4 = AlbumActivity.defaultCameraId;
                Project imageProject = companion2.getImageProject(str4, AlbumActivity.noneFrameId, AlbumActivity.noneEffectId);
                AlbumMedia media2 = (AlbumMedia) mediaList.get(index);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str4, "cameraId");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(AlbumActivity.noneFrameId, "frameId");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(AlbumActivity.noneEffectId, "specialEffectId");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageProject, "project");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(media2, "media");
                long projectId2 = imageProject.getId();
                PhotoCameraExporter exporter2 = new PhotoCameraExporter(str4, AlbumActivity.noneFrameId, AlbumActivity.noneEffectId, projectId2, media2, 0.8f);
                exporter2.export(new ImportRenderListener(cancelFlag, exporter2, activity, progressView, lastSuccessProjectId, imageProject, index, mediaList, failList));
                return;
            // Runs after an item finishes, to decide whether to stop, finish or continue.
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cancelFlag, "$cancel");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(progressView, "$importProgressView");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaList, "$mediaList");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(failList, "$failList");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lastSuccessProjectId, "$lastSuccessProjectId");
                // Cancel is checked before the last-item test, so a cancel during the final item
                // still fades out rather than showing a result.
                if (cancelFlag.get()) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON. It is cleared on
                        // every exit from the sequence so the screen can turn off again.
                        window.clearFlags(128);
                    }
                    progressView.fadeOut();
                    return;
                } else if (index == mediaList.size() - 1) {
                    Window window2 = activity.getWindow();
                    if (window2 != null) {
                        window2.clearFlags(128);
                    }
                    // For example, with 3 items, 0 failures show success, 1 or 2 show partial
                    // success, and 3 show an error.
                    if (failList.isEmpty()) {
                        progressView.showSucceed();
                        // Analytics events fire only for multi-item imports; a single item still
                        // updates the view but logs nothing.
                        if (mediaList.size() > 1) {
                            com.bumptech.glide.Analytics.logRender("渲染_多选_完成");
                            return;
                        }
                        return;
                    } else if (failList.size() < mediaList.size()) {
                        progressView.showPartialSucceed();
                        if (mediaList.size() > 1) {
                            com.bumptech.glide.Analytics.logRender("渲染_多选_部分完成");
                            return;
                        }
                        return;
                    } else {
                        progressView.showError();
                        if (mediaList.size() > 1) {
                            com.bumptech.glide.Analytics.logRender("渲染_多选_失败");
                            return;
                        }
                        return;
                    }
                } else {
                    String str5 = AlbumActivity.defaultCameraId;
                    // The next item is started by the activity, which is expected to run another
                    // export step for index + 1, so the chain goes on until the last index or a
                    // cancel.
                    activity.importMediaAt(mediaList, cancelFlag, progressView, index + 1, failList, lastSuccessProjectId);
                    return;
                }
            // Mirrors mode 2 with the same cancel and result handling but continues through
            // importVideosAt, which keeps a video-only import on its own chain.
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cancelFlag, "$cancel");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(progressView, "$importProgressView");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaList, "$mediaList");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(failList, "$failList");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lastSuccessProjectId, "$lastSuccessProjectId");
                if (cancelFlag.get()) {
                    Window window3 = activity.getWindow();
                    if (window3 != null) {
                        window3.clearFlags(128);
                    }
                    progressView.fadeOut();
                    return;
                } else if (index == mediaList.size() - 1) {
                    Window window4 = activity.getWindow();
                    if (window4 != null) {
                        window4.clearFlags(128);
                    }
                    if (failList.isEmpty()) {
                        progressView.showSucceed();
                        if (mediaList.size() > 1) {
                            com.bumptech.glide.Analytics.logRender("渲染_多选_完成");
                            return;
                        }
                        return;
                    } else if (failList.size() < mediaList.size()) {
                        progressView.showPartialSucceed();
                        if (mediaList.size() > 1) {
                            com.bumptech.glide.Analytics.logRender("渲染_多选_部分完成");
                            return;
                        }
                        return;
                    } else {
                        progressView.showError();
                        if (mediaList.size() > 1) {
                            com.bumptech.glide.Analytics.logRender("渲染_多选_失败");
                            return;
                        }
                        return;
                    }
                } else {
                    String str6 = AlbumActivity.defaultCameraId;
                    // Passes the same shared flag, view, failure list and id holder so the next
                    // step reports into the same result.
                    activity.importVideosAt(mediaList, cancelFlag, progressView, index + 1, failList, lastSuccessProjectId);
                    return;
                }
        }
    }
}
