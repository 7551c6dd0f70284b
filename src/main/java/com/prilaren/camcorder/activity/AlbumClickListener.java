/*
 * Handles both clicks of a two-step cancel flow on the new album screen, and which constructor
 * built the listener decides the step. In mode 0 a click opens a confirm dialog, unless ClickGuard
 * flags it as a fast click, and gives that dialog's binder the same flag, job, scope and path
 * list. In mode 1 the click confirms the cancel: it raises the shared flag, cancels the job, asks
 * the view model to refresh, deletes the generated files on the IO dispatcher and closes the
 * dialog. The activity's currentDialog field tracks the open dialog across both steps.
 */
package com.prilaren.camcorder.activity;

import android.view.View;

import com.prilaren.camcorder.dialog.BaseDialog;
import com.prilaren.camcorder.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;

public final class AlbumClickListener implements View.OnClickListener {

    public final NewAlbumActivity activity;
    public final AtomicBoolean cancelled;
    public final Deferred job;
    public final CoroutineScope scope;
    public final List generatedFilePaths;
    /**
     * In mode 0 this is a list for the confirm dialog's binder, and in mode 1 the ConfirmDialog to
     * dismiss; onClick casts it by mode.
     */
    public final Object payload;
    /**
     * Mode 0 opens the confirm dialog and mode 1 confirms it; whichever constructor runs sets this
     * field.
     */
    public final int mode;

    public AlbumClickListener(NewAlbumActivity activity, AtomicBoolean cancelled, Deferred job, CoroutineScope scope, ArrayList generatedFilePaths, ArrayList payload) {
        mode = 0;
        this.activity = activity;
        this.cancelled = cancelled;
        this.job = job;
        this.scope = scope;
        this.generatedFilePaths = generatedFilePaths;
        this.payload = payload;
    }

    @Override
    public void onClick(View it) {
        int mode = this.mode;
        NewAlbumActivity activity = this.activity;
        Object payload = this.payload;
        switch (mode) {
            case 0: {
                AtomicBoolean cancelled = this.cancelled;
                Deferred job = this.job;
                CoroutineScope scope = this.scope;
                List generatedFilePaths = this.generatedFilePaths;
                List list = (List) payload;
                if (!retrofit2.ClickGuard.INSTANCE.isFastClick(300L)) {
                    // Any dialog already open is dismissed first, so currentDialog only ever
                    // refers to the newest one.
                    BaseDialog baseDialog = activity.currentDialog;
                    if (baseDialog != null) {
                        baseDialog.dismiss();
                    }
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity, new CancelConfirmDialogBinder(activity, cancelled, job, scope, generatedFilePaths, list));
                    confirmDialog.show();
                    activity.currentDialog = confirmDialog;
                }
                return;
            }
            default: {
                ConfirmDialog dialog = (ConfirmDialog) payload;
                AtomicBoolean cancelled = this.cancelled;
                Deferred job = this.job;
                CoroutineScope scope = this.scope;
                List generatedFilePaths = this.generatedFilePaths;

                // Raising the shared flag lets every holder of the same AtomicBoolean see the
                // cancel, and the job is then cancelled with no cause.
                cancelled.set(true);
                job.cancel((java.util.concurrent.CancellationException) null);
                activity.getAlbumViewModel().emitRefresh(false);
                // Deleting the files on the IO dispatcher keeps disk work off the click thread,
                // and the work runs in the scope that was passed in.
                BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (coroutineScope, continuation) -> {
                    DeleteGeneratedFilesCoroutineKt.deleteGeneratedFilesCoroutine(generatedFilePaths);
                    return Unit.INSTANCE;
                });
                dialog.dismiss();
                // Cleared so that the next mode-0 click finds no stale dialog to dismiss.
                activity.currentDialog = null;
            }
        }
    }

    /**
     * Builds the mode-1 listener. Its argument order differs from the mode-0 constructor, and here
     * the payload is the dialog itself.
     */
    public AlbumClickListener(AtomicBoolean atomicBoolean, Deferred deferred, NewAlbumActivity newAlbumActivity, CoroutineScope coroutineScope, ConfirmDialog confirmDialog, List list) {
        mode = 1;
        cancelled = atomicBoolean;
        job = deferred;
        activity = newAlbumActivity;
        scope = coroutineScope;
        this.payload = confirmDialog;
        generatedFilePaths = list;
    }
}
