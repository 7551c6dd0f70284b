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

public final class ProjectImportCallback implements ExportListener {

    public final AtomicBoolean cancelFlag;
    public final PhotoCameraExporter exporter;
    public final NewAlbumActivity activity;
    public final ImportProgressView progressView;
    public final kotlinx.coroutines.i_2 continuation;
    public final long projectId;

    public boolean exported;

    public ProjectImportCallback(
            AtomicBoolean cancelFlag, PhotoCameraExporter exporter, NewAlbumActivity activity, ImportProgressView progressView,
            kotlinx.coroutines.j_2 continuation, long projectId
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
        // The exported flag only records that cancel was already issued, so exporter.cancel() runs
        // once while progress calls keep arriving.
        if (!exported && cancelFlag.get()) {
            exporter.cancel();
            exported = true;
        }

        LifecycleCoroutineScope coroutineScope = LifecycleOwnerKt.getLifecycleScope(activity);
        kotlinx.coroutines.scheduling.f_2 dispatcher = kotlinx.coroutines.t0.a;
        // The update is launched in the activity's lifecycle scope, so it is dropped once the
        // activity is destroyed.
        kotlinx.coroutines.k0_2.t(coroutineScope, ((kotlinx.coroutines.android.e_2) kotlinx.coroutines.internal.n_2.a).d, null, new ImportProgressUpdater(progressView, progress, max, null), 2);
    }

    @Override
    public void onResult(ExportConfig config, ExportStatus status, Uri uri) {
        // When the activity is closing, or r() is false, the continuation is left unresumed.
        if (activity.isClosing()) return;

        if (!((kotlinx.coroutines.j_2) continuation).r()) return;

        // A missing config or status, or any code other than 1000, resumes with null instead of
        // throwing, so the caller must treat null as a failed import.
        if (config == null || status == null || status.code != 1000) {
            Object o = g7.o_2.constructor_impl(null);
            continuation.resumeWith(o);
            return;
        }

        // Both ids and the thumb path come from projectId. Width and height come from the export
        // config, and camera, frame and effect from the current camera state.
        Project p = new Project(
                projectId, projectId, Project.Companion.getThumbPath(projectId), 2,
                activity.getCameraVM().state.getCameraId(), 0L, config.width, config.height,
                activity.getCameraVM().state.getFrameId(),
                activity.getCameraVM().state.getSpecialEffectId()
        );
        Object o = g7.o_2.constructor_impl(p);
        continuation.resumeWith(o);
    }
}
