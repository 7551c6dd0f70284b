/*
 * Rebuilds the refund reason menu from an HTTP response. The menu is cleared first. Then each
 * reason with non-empty short text gets a row whose click passes that text to ReasonClickListener,
 * together with a TaggedHandler made for this task.
 */
package feedback.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.media.TaggedHandler;
import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.http.response.WechatRefundReasonResponse;
import logstore.TypedHolder;
import widget.ReasonClickListener;

public final class RefundReasonsTask implements Runnable {

    public final RefundFormActivity activity;
    public final WechatRefundReasonResponse response;

    public RefundReasonsTask(RefundFormActivity activity, WechatRefundReasonResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public final void run() {
        RefundFormActivity act = activity;
        act.reasonMenuAdd.removeAllViews();
        for (int i = 0; i < response.reasons.size(); i++) {
            WechatRefundReasonResponse.WechatRefundReasonConfig reason = response.reasons.get(i);
            if (!TextUtils.isEmpty(reason.shortText)) {
                TypedHolder factory = new TypedHolder(act, act.reasonMenuAdd);
                String shortText = reason.shortText;
                int reasonCount = response.reasons.size();
                // isLast compares against the full reason count, empty entries included. So if the
                // final reason has no short text, no row gets the extra bottom margin.
                boolean isLast = i == reasonCount - 1;
                TaggedHandler reasonClickListener = new TaggedHandler(this, 13);
                if (isLast) {
                    LinearLayout.LayoutParams menuItemLP = (LinearLayout.LayoutParams) ((View) factory.payload).getLayoutParams();
                    // The last row's bottom margin is set equal to its top margin, giving it space
                    // below as well.
                    menuItemLP.bottomMargin = menuItemLP.topMargin;
                    ((View) factory.payload).requestLayout();
                }

                ((TextView) factory.secondary).setText(shortText);
                ((View) factory.payload).setOnClickListener(new ReasonClickListener(reasonClickListener, shortText));
            }
        }
    }
}
