/*
 * Tracks one album video export for NewAlbumActivity and completes a suspended coroutine with the
 * resulting Project, or with null on failure. Each progress callback first checks the shared
 * cancel flag and stops the renderer once. It then posts the reading to the progress view through
 * the activity's lifecycle scope on the immediate main dispatcher. onResult clears the activity's
 * currentExporter and destroys the exporter. It then builds the Project from the export config and
 * the camera, frame and effect ids the album view model holds at that moment.
 */
package com.prilaren.camcorder.activity;

import android.net.Uri;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.prilaren.camcorder.exporter.AlbumVideoExporter;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.view.ImportProgressView;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.coroutines.Continuation;
import app.asset.ExportConfig;
import app.asset.ExportListener;
import app.asset.ExportStatus;

public final class ProjectExportCallback implements ExportListener {
    /**
     * Guards renderer.stop so it runs once, however many progress callbacks follow the cancel.
     */
    public boolean stopped;
    public final AtomicBoolean $cancel;
    public final AlbumVideoExporter $exporter;
    public final NewAlbumActivity $$this$apply;
    public final ImportProgressView $progressView;
    public final long $projectId;
    public final CancellableContinuation $this_suspendCancellableCoroutine;

    public ProjectExportCallback(AtomicBoolean atomicBoolean, AlbumVideoExporter albumVideoExporter, NewAlbumActivity newAlbumActivity, ImportProgressView importProgressView, long projectId, CancellableContinuation continuation) {
        this.$cancel = atomicBoolean;
        this.$exporter = albumVideoExporter;
        this.$$this$apply = newAlbumActivity;
        this.$progressView = importProgressView;
        this.$projectId = projectId;
        this.$this_suspendCancellableCoroutine = continuation;
    }

    @Override
    public final void onProgress(long current, long total) {
        if (!this.stopped && this.$cancel.get()) {
            this.$exporter.renderer.stop();
            this.stopped = true;
        }
        // Unlike the stop check, this UI update runs on every callback, including after a stop;
        // Dispatchers.Main.immediate runs it at once when the caller is already on the main thread
        // and queues it otherwise, and the lifecycle scope ties the job to the activity's
        // lifecycle.
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this.$$this$apply);
        ImportProgressView progressView = this.$progressView;
        BuildersKt.launch(lifecycleScope, Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new UpdateImportProgressTask(progressView, current, total).invoke(continuation));
    }

    @Override
    public final void onResult(ExportConfig exportConfig, ExportStatus exportStatus, Uri uri) {
        NewAlbumActivity activity = this.$$this$apply;
        // Cleared before destroy so the activity no longer holds the exporter being released.
        activity.currentExporter = null;
        this.$exporter.destroy();
        Continuation continuation = this.$this_suspendCancellableCoroutine;
        // Result is an inline class, so the success value is passed as it is
        if (exportConfig != null && exportStatus != null && exportStatus.code == 1000) {
            long projectId = this.$projectId;
            // The project id fills both id fields, and the duration is durationUs divided by 1000,
            // so 4500000 gives 4500; the camera, frame and effect ids are read when the result
            // arrives, not when the export started.
            continuation.resumeWith(new Project(projectId, projectId, Project.Companion.getThumbPath(projectId), 1,
                    activity.getAlbumViewModel().getCameraState().getCameraId(), exportConfig.durationUs / 1000L, exportConfig.width, exportConfig.height,
                    activity.getAlbumViewModel().getCameraState().getFrameId(),
                    activity.getAlbumViewModel().getCameraState().getSpecialEffectId()));
        } else {
            // Any missing config, missing status or status code other than 1000 resumes the caller
            // with null.
            continuation.resumeWith(null);
        }
    }
}
