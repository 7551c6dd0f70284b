/*
 * Touch listener whose mode picks the screen it serves. Mode 0 hides the chat keyboard on any
 * touch in FeedbackActivity. Other modes record which EditText a touch went down on in
 * RefundFormActivity.
 */
package feedback.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.RefundFormActivity;

public final class FocusTouchListener implements View.OnTouchListener {

    /**
     * Must be a FeedbackActivity for mode 0 and a RefundFormActivity otherwise, or the casts below
     * throw ClassCastException.
     */
    public final Activity activity;
    public final int mode;

    public FocusTouchListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            default: {
                if (event.getAction() == MotionEvent.ACTION_DOWN && view instanceof EditText) {
                    //如果用户点在了EditText的区域
                    ((RefundFormActivity) activity).touchedEdit = (EditText) view;
                }
                // Returning false leaves the touch unconsumed, so the view still handles it.
                return false;
            }
            case 0: {
                FeedbackActivity activity1 = (FeedbackActivity) this.activity;
                FeedbackActivity.hideKeyboard(activity1, activity1.inputEdit);
                return false;
            }
        }
    }
}
