/*
 * Click handler for a picture on the refund form that asks before deleting it. Both modes build
 * the same AskDialog with the delete, sure and cancel strings. They differ only in the mode passed
 * to DeleteConfirmCallback: mode 0 deletes from the order details and any other mode from the
 * evidence.
 */
package feedback.ui;

import android.view.View;
import android.widget.TextView;

import com.velnoza.oldreel.dv.cn.R;
import com.google.common.collect.AppHelpers;
import com.prilaren.feedback.RefundFormActivity;

import dialog.AskDialog;

public final class RefundPicClickListener implements View.OnClickListener {

    public final RefundFormActivity activity;
    public final int mode;

    public RefundPicClickListener(RefundFormActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            default: {
                RefundFormActivity act = activity;
                // The prompt appears only when AppHelpers.acceptClick() returns true; otherwise the
                // tap does nothing.
                if (AppHelpers.acceptClick()) {
                    //For user trying to delete some image in this view.
                    AskDialog popup = new AskDialog(act, act.rootView);
                    String message = act.getString(R.string.adlib_ask_delete_img);
                    String sure = act.getString(R.string.adlib_ask_sure);
                    String cancel = act.getString(R.string.adlib_ask_cancel);
                    ((TextView) popup.messageText).setText(message);
                    ((TextView) popup.sureText).setText(sure);
                    ((TextView) popup.cancelText).setText(cancel);

                    // The clicked view itself is passed on as the picture to remove, so this
                    // listener must sit on the picture view whose tag keys its path.
                    popup.show(new DeleteConfirmCallback(act, v, popup, 1));
                }
                break;
            }
            case 0: {
                RefundFormActivity act = activity;
                if (AppHelpers.acceptClick()) {
                    //For user trying to delete some image in this view.
                    AskDialog popup = new AskDialog(act, act.rootView);
                    String message = act.getString(R.string.adlib_ask_delete_img);
                    String sure = act.getString(R.string.adlib_ask_sure);
                    String cancel = act.getString(R.string.adlib_ask_cancel);
                    ((TextView) popup.messageText).setText(message);
                    ((TextView) popup.sureText).setText(sure);
                    ((TextView) popup.cancelText).setText(cancel);

                    // Listener mode 0 maps to callback mode 0, the order details. This is the last
                    // case, so it needs no break.
                    popup.show(new DeleteConfirmCallback(act, v, popup, 0));
                }
            }
        }
    }
}
