/*
 * Listens to one video export and turns its end into the boolean result of a suspended coroutine.
 * onProgress serves as the cancel check: on the first progress tick after the shared AtomicBoolean
 * is set, it stops the exporter's renderer, and stopped keeps later ticks from stopping it again.
 * onResult destroys the exporter in every case. It then resumes the continuation with FALSE unless
 * config and status are both present and the status code is 1000. On success it first copies the
 * source entry at $index into the output list at the same position. Both $classId branches run the
 * same steps.
 */
package com.prilaren.camcorder.activity;

import android.net.Uri;
import android.util.Log;

import com.prilaren.camcorder.exporter.CameraVideoExporter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.asset.ExportConfig;
import app.asset.ExportListener;
import app.asset.ExportStatus;

public final class EditExportCallback implements ExportListener {
    /**
     * Set once the renderer has been stopped, so repeated progress callbacks call stop only once;
     * nothing here resets it.
     */
    public boolean stopped;
    public final int $classId;
    public final AtomicBoolean $cancel;
    public final CameraVideoExporter $exporter;
    public final List $outputList;
    public final int $index;
    public final List $sourceList;
    public final kotlinx.coroutines.CancellableContinuation $this_suspendCancellableCoroutine;

    /**
     * The lists are shared with the caller, and onResult writes into outputList at index, so index
     * must be valid for both lists.
     */
    public EditExportCallback(AtomicBoolean atomicBoolean, CameraVideoExporter cameraVideoExporter, List outputList, int index, List sourceList, kotlinx.coroutines.CancellableContinuation continuation, int classId) {
        this.$classId = classId;
        this.$cancel = atomicBoolean;
        this.$exporter = cameraVideoExporter;
        this.$outputList = outputList;
        this.$index = index;
        this.$sourceList = sourceList;
        this.$this_suspendCancellableCoroutine = continuation;
    }

    @Override
    public final void onProgress(long current, long total) {
        switch (this.$classId) {
            case 0:
                // Cancellation is noticed only here, so an export that reports no more progress
                // after the flag is set is not stopped by this class.
                if (!this.stopped && this.$cancel.get()) {
                    this.$exporter.renderer.stop();
                    this.stopped = true;
                    return;
                }
                return;
            default:
                if (!this.stopped && this.$cancel.get()) {
                    this.$exporter.renderer.stop();
                    this.stopped = true;
                    return;
                }
                return;
        }
    }

    @Override
    public final void onResult(ExportConfig exportConfig, ExportStatus exportStatus, Uri uri) {
        switch (this.$classId) {
            case 0:
                // Destroying before the status check releases the exporter on every outcome,
                // failure included.
                this.$exporter.destroy();
                if (exportConfig == null || exportStatus == null || exportStatus.code != 1000) {
                    this.$this_suspendCancellableCoroutine.resumeWith(Boolean.FALSE);
                    return;
                }
                Log.e("EditExportFragment", "EditVideoProgress: FINISHED!!!");
                // This runs before resuming, so the resumed coroutine already sees the updated
                // output entry; an index past the end of either list makes get or set throw before
                // the continuation is resumed.
                this.$outputList.set(this.$index, this.$sourceList.get(this.$index));
                this.$this_suspendCancellableCoroutine.resumeWith(Boolean.TRUE);
                return;
            default:
                this.$exporter.destroy();
                if (exportConfig == null || exportStatus == null || exportStatus.code != 1000) {
                    this.$this_suspendCancellableCoroutine.resumeWith(Boolean.FALSE);
                    return;
                }
                Log.e("EditExportFragment", "EditVideoProgress: FINISHED!!!");
                this.$outputList.set(this.$index, this.$sourceList.get(this.$index));
                this.$this_suspendCancellableCoroutine.resumeWith(Boolean.TRUE);
                return;
        }
    }
}
