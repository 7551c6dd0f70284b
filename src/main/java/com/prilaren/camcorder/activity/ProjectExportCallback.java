package com.prilaren.camcorder.activity;

import android.net.Uri;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.prilaren.camcorder.exporter.AlbumVideoExporter;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.view.ImportProgressView;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;
import app.asset.ExportConfig;
import app.asset.ExportListener;
import app.asset.ExportStatus;

/**
 * Turns AlbumVideoExporter callbacks into the result of a suspended call. It resumes with a
 * Project on success and with null otherwise.
 */
public final class ProjectExportCallback implements ExportListener {
    public boolean stopped;
    public final AtomicBoolean $cancel;
    public final AlbumVideoExporter $exporter;
    public final NewAlbumActivity $$this$apply;
    public final ImportProgressView $progressView;
    public final long $projectId;
    public final kotlinx.coroutines.i_2 $this_suspendCancellableCoroutine;

    public ProjectExportCallback(AtomicBoolean atomicBoolean, AlbumVideoExporter albumVideoExporter, NewAlbumActivity newAlbumActivity, ImportProgressView importProgressView, long projectId, kotlinx.coroutines.j_2 continuation) {
        this.$cancel = atomicBoolean;
        this.$exporter = albumVideoExporter;
        this.$$this$apply = newAlbumActivity;
        this.$progressView = importProgressView;
        this.$projectId = projectId;
        this.$this_suspendCancellableCoroutine = continuation;
    }

    @Override
    public final void onProgress(long current, long total) {
        // Stops the renderer at most once after cancel is requested; progress calls keep arriving
        // after that.
        if (!this.stopped && this.$cancel.get()) {
            this.$exporter.renderer.stop();
            this.stopped = true;
        }
        // The view update goes through the activity's lifecycle scope, so it is dropped once that
        // scope is cancelled.
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this.$$this$apply);
        kotlinx.coroutines.k0_2.t(lifecycleScope, ((kotlinx.coroutines.android.e_2) kotlinx.coroutines.internal.n_2.a).d, null, new UpdateImportProgressTask(this.$progressView, current, total, null), 2);
    }

    @Override
    public final void onResult(ExportConfig exportConfig, ExportStatus exportStatus, Uri uri) {
        NewAlbumActivity activity = this.$$this$apply;
        // The activity's exporter reference is cleared and the exporter destroyed before the
        // caller resumes, on success and on failure.
        activity.exporter = null;
        this.$exporter.destroy();
        Continuation continuation = this.$this_suspendCancellableCoroutine;
        // Result is an inline class, so the success value is passed as it is
        if (exportConfig != null && exportStatus != null && exportStatus.code == 1000) {
            // The id fills both of the first two Project fields. Duration goes from microseconds
            // to milliseconds, e.g. 5_000_000 becomes 5000. Camera, frame and effect ids are read
            // from the settings at completion time.
            long projectId = this.$projectId;
            continuation.resumeWith(new Project(projectId, projectId, Project.Companion.getThumbPath(projectId), 1,
                    activity.getAlbumViewModel().cameraSettings.getCameraId(), exportConfig.durationUs / 1000L, exportConfig.width, exportConfig.height,
                    activity.getAlbumViewModel().cameraSettings.getFrameId(),
                    activity.getAlbumViewModel().cameraSettings.getSpecialEffectId()));
        } else {
            continuation.resumeWith(null);
        }
    }
}
