/*
 * Listens to a photo export and turns its outcome into a resumed coroutine. Each progress call
 * checks the shared cancel flag, cancelling the exporter the first time the flag is seen, and then
 * posts the progress to the view on the main dispatcher. A result resumes the waiting continuation
 * with null on failure, or on success with a Project built from the export config and the view
 * model's camera state.
 */
package com.prilaren.camcorder.activity;

import android.net.Uri;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.asset.ExportConfig;
import app.asset.ExportListener;
import app.asset.ExportStatus;

import com.prilaren.camcorder.exporter.PhotoCameraExporter;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.view.ImportProgressView;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ProjectImportCallback implements ExportListener {

    public final AtomicBoolean cancelFlag;
    public final PhotoCameraExporter exporter;
    public final NewAlbumActivity activity;
    public final ImportProgressView progressView;
    public final CancellableContinuation continuation;
    public final long projectId;

    /**
     * Set once the exporter has been cancelled, so later progress calls don't cancel it again.
     */
    public boolean exported;

    public ProjectImportCallback(
            AtomicBoolean cancelFlag, PhotoCameraExporter exporter, NewAlbumActivity activity, ImportProgressView progressView,
            CancellableContinuation continuation, long projectId
    ) {
        this.cancelFlag = cancelFlag;
        this.exporter = exporter;
        this.activity = activity;
        this.progressView = progressView;
        this.continuation = continuation;
        this.projectId = projectId;
    }

    // 首次发现取消标记时停止导出, 然后在主线程更新进度
    @Override
    public void onProgress(long progress, long max) {
        if (!exported && cancelFlag.get()) {
            exporter.cancel();
            exported = true;
        }

        LifecycleCoroutineScope coroutineScope = LifecycleOwnerKt.getLifecycleScope(activity);
        // Main.immediate runs the update at once when the call is already on the main thread and
        // posts it otherwise; the activity's lifecycle scope drops the update once the activity is
        // destroyed.
        BuildersKt.launch(coroutineScope, Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new ImportProgressUpdater(progressView, progress, max).invoke(scope, continuation));
    }

    @Override
    public void onResult(ExportConfig config, ExportStatus status, Uri uri) {
        // When the activity is closing, or the continuation is no longer active, it is left unresumed.
        if (activity.isFinishingOrDestroyed()) return;

        if (!continuation.isActive()) return;

        // A missing config or status, or a status code other than 1000, counts as failure.
        if (config == null || status == null || status.code != 1000) {
            Object o = null;
            continuation.resumeWith(o);
            return;
        }

        // projectId fills the first two arguments, width and height come from the export config,
        // and the camera, frame and effect ids come from the current camera state.
        Project p = new Project(
                projectId, projectId, Project.Companion.getThumbPath(projectId), 2,
                activity.getAlbumViewModel().getCameraState().getCameraId(), 0L, config.width, config.height,
                activity.getAlbumViewModel().getCameraState().getFrameId(),
                activity.getAlbumViewModel().getCameraState().getSpecialEffectId()
        );
        Object o = p;
        continuation.resumeWith(o);
    }
}
