package com.bumptech.glide;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.http.response.WechatRefundReasonResponse;

import feedback.ui.RefundReasonsTask;
import feedback.ui.ResultCallback;

/**
 * Result hand-overs of the app. Kind 13: the refund reasons from the support server replace the
 * refund form's menu (a failed request keeps the built-in reasons). Kind 11: target is the bloom's
 * channel-threshold filter (GlFilter).
 */
public final class TargetCallback implements ResultCallback, app.album.listener.UiHandler {

    public final Object target;
    public final int kind;

    public TargetCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public TargetCallback(int kind) {
        this(new com.prilaren.camcorder.gl.filter.GlFilter("598e6956bfeb3d74739f99605a798ee9", "9e05ebe810b118ba563e0f1d31c389e7"), kind);
    }

    @Override
    public void onResult(Object result) {
        RefundFormActivity activity = (RefundFormActivity) target;
        if (result instanceof WechatRefundReasonResponse) {
            WechatRefundReasonResponse response = (WechatRefundReasonResponse) result;
            if (response.reasons != null && !response.reasons.isEmpty()) {
                activity.runIfAlive(new RefundReasonsTask(activity, response));
            }
        }
    }
}
