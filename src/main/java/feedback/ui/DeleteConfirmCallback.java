package feedback.ui;

import android.view.View;

import com.prilaren.feedback.RefundFormActivity;

import dialog.AskDialog;
import widget.DialogCallback;

/**
 * Holds what a delete confirmation needs: the form, the tapped image view, the dialog, and the
 * mode chosen by RefundPicClickListener.
 */
public final class DeleteConfirmCallback implements DialogCallback {

    public final RefundFormActivity activity;
    public final View view;
    public final AskDialog dialog;
    public final int mode;

    public DeleteConfirmCallback(RefundFormActivity activity, View view, AskDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }
}
