/*
 * Handles the two buttons of the slide export cancel dialog. Mode 0 confirms the cancel and calls
 * cancelCallback; any other mode closes the dialog and calls resumeCallback, so the export goes
 * on. Both branches clear the view's cancelDialog before dismissing, and both skip the call when
 * the callback is null.
 */
package com.prilaren.camcorder.view;

import android.view.View;

import com.prilaren.camcorder.dialog.ConfirmDialog;

import kotlin.jvm.functions.Function0;

/**
 * Button handling of the slide export cancel dialog, selected by {@link #mode}.
 */
public final class SlideExportClickListener implements View.OnClickListener {
    public final int mode;
    public final SlideExportProgressView view;
    public final ConfirmDialog dialog;

    public SlideExportClickListener(SlideExportProgressView slideExportProgressView, ConfirmDialog confirmDialog, int i) {
        this.mode = i;
        this.view = slideExportProgressView;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                SlideExportProgressView slideExportProgressView = this.view;
                ConfirmDialog $this$showSlideExportCancelConfirmDialog = this.dialog;
                // Clearing the reference first means the view holds no dialog once this click has
                // closed it.
                slideExportProgressView.cancelDialog = null;
                $this$showSlideExportCancelConfirmDialog.dismiss();
                // Callbacks are read from the view's shared SlideCallbacks at click time, so a
                // callback set after the dialog opened is the one that runs.
                Function0 cancelCallback = slideExportProgressView.callbacks.cancelCallback;
                if (cancelCallback != null) {
                    cancelCallback.invoke();
                    break;
                }
                break;
            // Any non-zero mode acts as "continue": the dialog closes and the paused export is
            // resumed.
            default:
                SlideExportProgressView slideExportProgressView2 = this.view;
                ConfirmDialog $this$showSlideExportCancelConfirmDialog2 = this.dialog;
                slideExportProgressView2.cancelDialog = null;
                $this$showSlideExportCancelConfirmDialog2.dismiss();
                Function0 resumeCallback = slideExportProgressView2.callbacks.resumeCallback;
                if (resumeCallback != null) {
                    resumeCallback.invoke();
                    break;
                }
                break;
        }
    }
}
