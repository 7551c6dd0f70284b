package com.prilaren.camcorder.view;

import android.content.Context;
import android.view.View;

import com.prilaren.camcorder.dialog.ConfirmDialog;

import retrofit2.ClickGuard;

/**
 * Click handling for the buttons of {@link ImportProgressView}, selected by {@link #mode}.
 */
public final class ImportProgressClickListener implements View.OnClickListener {
    public final int mode;
    public final ImportProgressView view;

    public ImportProgressClickListener(ImportProgressView importProgressView, int i) {
        this.mode = i;
        this.view = importProgressView;
    }

    @Override
    public final void onClick(View view) {
        ClickGuard throttle = ClickGuard.INSTANCE;
        // Mode 0 is the cancel button and any other mode is "go to project". Both ignore clicks
        // that the throttle rejects.
        switch (this.mode) {
            case 0:
                ImportProgressView importProgressView = this.view;
                // Ignore clicks repeated within 300 ms
                if (!throttle.isFastClick(300L)) {
                    ImportCallback callback = importProgressView.getCallback();
                    // Called before the dialog is built, so the callback can react before the
                    // dialog appears. A null callback still opens the dialog.
                    if (callback != null) {
                        callback.onBeforeConfirm();
                    }
                    Context context = importProgressView.getContext();
                    ConfirmDialog confirmDialog = new ConfirmDialog(context, new ImportConfirmDialogInit(importProgressView));
                    confirmDialog.show();
                    // Kept so the dialog's own buttons can clear it when they close it.
                    importProgressView.confirmDialog = confirmDialog;
                    break;
                }
                break;
            default:
                ImportProgressView importProgressView2 = this.view;
                if (!throttle.isFastClick(300L)) {
                    ImportCallback callback2 = importProgressView2.getCallback();
                    // Without a callback, the click does nothing.
                    if (callback2 != null) {
                        callback2.onDone();
                        break;
                    }
                }
                break;
        }
    }
}
