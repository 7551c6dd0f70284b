/*
 * Click handler for the refund process screen: mode 0 closes it, and any other mode opens
 * RefundFormActivity for a result.
 */
package feedback.ui;

import android.content.Intent;
import android.view.View;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.RefundProcessActivity;

public final class RefundProcessClickListener implements View.OnClickListener {

    public final RefundProcessActivity activity;
    public final int mode;

    public RefundProcessClickListener(RefundProcessActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            default: {
                // The form's result comes back to this activity's onActivityResult under request
                // code 1001, so the handler there must check the same number.
                activity.startActivityForResult(new Intent(activity, RefundFormActivity.class), 1001);
                break;
            }
            case 0: {
                activity.finish();
            }
        }
    }
}
