/*
 * Bridges an export's callbacks to a suspended coroutine. While the cancel flag is set, the first
 * progress callback stops the exporter's renderer. The result callback destroys the exporter and
 * resumes the continuation with true only for a finished export, and with false otherwise.
 */
package com.prilaren.camcorder.activity;

import android.net.Uri;
import android.util.Log;

import app.asset.ExportConfig;
import app.asset.ExportListener;
import app.asset.ExportStatus;

import com.prilaren.camcorder.exporter.CameraVideoExporter;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EditExportListener implements ExportListener {
    public final AtomicBoolean cancelFlag;
    public final CameraVideoExporter exporter;
    public final kotlinx.coroutines.CancellableContinuation continuation;
    /**
     * Set on the first progress callback after cancellation, so the renderer is stopped at most
     * once.
     */
    public boolean exportStopped;

    public EditExportListener(AtomicBoolean cancelFlag, CameraVideoExporter exporter, kotlinx.coroutines.CancellableContinuation continuation) {
        this.cancelFlag = cancelFlag;
        this.exporter = exporter;
        this.continuation = continuation;
    }

    @Override
    public final void onProgress(long progress, long totalDuration) {
        if (!exportStopped && cancelFlag.get()) {
            exporter.renderer.stop();
            exportStopped = true;
        }
    }

    @Override
    public final void onResult(ExportConfig config, ExportStatus status, Uri outputUri) {
        // Runs before either resume, so the exporter is destroyed on both the success and the
        // failure path.
        exporter.destroy();
        // status code 1000 marks a finished export
        if (config != null && status != null && status.code == 1000) {
            Log.e("EditExportFragment", "EditVideoProgress: FINISHED!!!");

            continuation.resumeWith(Boolean.TRUE);
        } else {
            // A null config or status also resumes with false.
            continuation.resumeWith(Boolean.FALSE);
        }
    }
}
