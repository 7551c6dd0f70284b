/*
 * Handles the confirm click of a dialog in NewAlbumActivity that abandons an export. It raises the
 * cancel flag shared with the code that built this listener and cancels the deferred result. It
 * asks the album view model to refresh with false and launches an IO-dispatcher job that runs a
 * task over the preview and export path lists. Finally it dismisses the dialog and clears the
 * activity's currentDialog. The two $classId branches differ only in which task class they run.
 */
package com.prilaren.camcorder.activity;

import android.view.View;

import com.prilaren.camcorder.dialog.ConfirmDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;

public final class ExportConfirmListener implements View.OnClickListener {
    public final int $classId;
    public final AtomicBoolean $cancel;
    public final Deferred $success;
    public final NewAlbumActivity this$0;
    public final CoroutineScope $$this$launch;
    public final ConfirmDialog $this_apply;
    public final List $previewSrcPathList;
    public final List $exportSrcPathList;

    public ExportConfirmListener(AtomicBoolean atomicBoolean, Deferred success, NewAlbumActivity newAlbumActivity, CoroutineScope scope, ConfirmDialog confirmDialog, List previewSrcPathList, List exportSrcPathList, int classId) {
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
                // Both signals are sent: the flag for code that checks the AtomicBoolean, and
                // cancel for the Deferred itself; a null cause makes cancel use its default
                // CancellationException.
                this.$cancel.set(true);
                this.$success.cancel((java.util.concurrent.CancellationException) null);
                this.this$0.getAlbumViewModel().emitRefresh(false);
                // The file task runs on the IO dispatcher inside the given scope, so the click
                // handler returns at once and the dialog is dismissed without waiting for it.
                BuildersKt.launch(this.$$this$launch, Dispatchers.getIO(), CoroutineStart.DEFAULT, (coroutineScope, continuation) -> {
                    new DeleteSrcPathsTask(this.$previewSrcPathList, this.$exportSrcPathList).run();
                    return Unit.INSTANCE;
                });
                this.$this_apply.dismiss();
                // Clears the activity's reference so it no longer points at the dismissed dialog.
                this.this$0.currentDialog = null;
                return;
            default:
                this.$cancel.set(true);
                this.$success.cancel((java.util.concurrent.CancellationException) null);
                this.this$0.getAlbumViewModel().emitRefresh(false);
                BuildersKt.launch(this.$$this$launch, Dispatchers.getIO(), CoroutineStart.DEFAULT, (coroutineScope, continuation) -> {
                    new DeleteSourcePathsTask(this.$previewSrcPathList, this.$exportSrcPathList).run();
                    return Unit.INSTANCE;
                });
                this.$this_apply.dismiss();
                this.this$0.currentDialog = null;
                return;
        }
    }
}
