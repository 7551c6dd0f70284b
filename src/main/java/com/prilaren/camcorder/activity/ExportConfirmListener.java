package com.prilaren.camcorder.activity;

import android.view.View;

import com.prilaren.camcorder.dialog.ConfirmDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cancel button of the export dialog. Both branches do the same work and differ only in which
 * delete task they launch.
 */
public final class ExportConfirmListener implements View.OnClickListener {
    public final int $classId;
    public final AtomicBoolean $cancel;
    public final kotlinx.coroutines.n0_2 $success;
    public final NewAlbumActivity this$0;
    public final kotlinx.coroutines.g0_2 $$this$launch;
    public final ConfirmDialog $this_apply;
    public final List $previewSrcPathList;
    public final List $exportSrcPathList;

    public ExportConfirmListener(AtomicBoolean atomicBoolean, kotlinx.coroutines.n0_2 success, NewAlbumActivity newAlbumActivity, kotlinx.coroutines.g0_2 scope, ConfirmDialog confirmDialog, List previewSrcPathList, List exportSrcPathList, int classId) {
        this.$classId = classId;
        this.$cancel = atomicBoolean;
        this.$success = success;
        this.this$0 = newAlbumActivity;
        this.$$this$launch = scope;
        this.$this_apply = confirmDialog;
        this.$previewSrcPathList = previewSrcPathList;
        this.$exportSrcPathList = exportSrcPathList;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$classId) {
            case 0:
                // The flag is set before the job is cancelled, so export callbacks that poll it
                // stop their renderer. Then the exporting state is cleared, and the source paths
                // are deleted in a separate coroutine.
                this.$cancel.set(true);
                ((kotlinx.coroutines.w1_2) this.$success).cancel(null);
                this.this$0.getAlbumViewModel().setExporting(false);
                kotlinx.coroutines.k0_2.t(this.$$this$launch, kotlinx.coroutines.t0.b, null, new DeleteSrcPathsTask(this.$previewSrcPathList, this.$exportSrcPathList, null), 2);
                this.$this_apply.dismiss();
                // Drops the activity's reference to the dialog that was just dismissed.
                this.this$0.cancelDialog = null;
                return;
            default:
                this.$cancel.set(true);
                ((kotlinx.coroutines.w1_2) this.$success).cancel(null);
                this.this$0.getAlbumViewModel().setExporting(false);
                kotlinx.coroutines.k0_2.t(this.$$this$launch, kotlinx.coroutines.t0.b, null, new DeleteSourcePathsTask(this.$previewSrcPathList, this.$exportSrcPathList, null), 2);
                this.$this_apply.dismiss();
                this.this$0.cancelDialog = null;
                return;
        }
    }
}
