/*
 * Handles confirmed deletion of one picture from the refund form, once the user accepts the
 * AskDialog. The mode picks which image row and which path collection are edited. The tapped
 * picture view is removed, and its tag is the key of its stored path.
 */
package feedback.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.velnoza.oldreel.dv.cn.R;

import com.prilaren.feedback.RefundFormActivity;

import dialog.AskDialog;
import widget.DialogCallback;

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

    /**
     * Removes the tapped picture: mode 0 from the order details, any other mode from the
     * evidence. The add button comes back and the count and submit state follow.
     */
    @Override
    public void onSure() {
        RefundFormActivity act = activity;
        boolean details = mode == 0;
        LinearLayout area = details ? act.orderDetailsBar : act.evidenceImgArea;
        area.removeView(view);
        if (details) {
            // The view's tag is the key under which the path was stored, so this drops exactly the
            // tapped picture.
            act.detailsImgPaths.remove(view.getTag());
            act.detailsAddButton.setVisibility(View.VISIBLE);
            act.orderDetailsNumText.setText(act.getString(R.string.adlib_img_dvi_num, act.detailsImgPaths.size()));
        } else {
            act.evidenceImgPaths.remove(view.getTag());
            act.evidenceAddButton.setVisibility(View.VISIBLE);
            act.evidenceNumText.setText(act.getString(R.string.adlib_img_dvi_num, act.evidenceImgPaths.size()));
        }
        // Re-evaluates validateForm(false) so the submit button's selected state matches the form
        // after the removal.
        act.submitText.setSelected(act.validateForm(false));
    }
}
