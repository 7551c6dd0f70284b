/*
 * Handles the two buttons of the import confirm dialog. Mode 0 reports a cancel and any other mode
 * reports a confirm. Both branches first drop the view's reference to the dialog, then dismiss it,
 * then notify the view's ImportCallback if one is set.
 */
package com.prilaren.camcorder.view;

import android.view.View;

import com.prilaren.camcorder.dialog.ConfirmDialog;

/**
 * Button handling of the import confirm dialog, selected by {@link #mode}.
 */
public final class ConfirmDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final ImportProgressView view;
    public final ConfirmDialog dialog;

    public ConfirmDialogClickListener(ImportProgressView importProgressView, ConfirmDialog confirmDialog, int i) {
        this.mode = i;
        this.view = importProgressView;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        ConfirmDialog $this$showImportProgressConfirmDialog = this.dialog;
        ImportProgressView importProgressView = this.view;

        switch (this.mode) {
            case 0: {
                // The reference is cleared before dismissing, so the view never keeps a dialog
                // that is already closed.
                importProgressView.confirmDialog = null;
                $this$showImportProgressConfirmDialog.dismiss();
                ImportCallback callback = importProgressView.getCallback();
                // With no callback set, the dialog still closes but nothing is reported.
                if (callback != null) {
                    callback.onDialogCancel();
                }
                return;
            }
            // Every non-zero mode is treated as the confirm button.
            default: {
                importProgressView.confirmDialog = null;
                $this$showImportProgressConfirmDialog.dismiss();
                ImportCallback callback = importProgressView.getCallback();
                if (callback != null) {
                    callback.onDialogConfirm();
                }
                return;
            }
        }
    }
}
