package com.bumptech.glide;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.http.response.WechatRefundReasonResponse;

import feedback.ui.RefundReasonsTask;
import feedback.ui.ResultCallback;

/**
 * Result hand-overs of the app. Kind 13: the refund reasons from the support server replace the
 * refund form's menu (a failed request keeps the built-in reasons).
 */
public final class c_2 implements ResultCallback {

    public final Object b;
    public final int kind;

    public c_2(Object target, int kind) {
        this.b = target;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        RefundFormActivity activity = (RefundFormActivity) b;
        if (result instanceof WechatRefundReasonResponse) {
            WechatRefundReasonResponse response = (WechatRefundReasonResponse) result;
            if (response.reasons != null && !response.reasons.isEmpty()) {
                activity.runIfAlive(new RefundReasonsTask(activity, response));
            }
        }
    }
}
