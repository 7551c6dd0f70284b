/*
 * Opens the refund form for a result when a refund-list row is tapped, passing the earlier WeChat
 * refund so the form starts filled in.
 */
package com.prilaren.feedback.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.refund.model.WechatRefund;

import logstore.TypedHolder;

/**
 * Refund-list taps. Kind 2 ("refund again") opens the refund form filled from an earlier request.
 */
public final class RefundAgainClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;
    public final Object data;

    public RefundAgainClickListener(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The row data may come wrapped in a TypedHolder, in which case the refund is its payload.
        Object refund = data instanceof TypedHolder ? ((TypedHolder) data).payload : data;
        Intent intent = new Intent(v.getContext(), RefundFormActivity.class).putExtra("FROM_TYPE", 1);
        // Any other data opens the form without a refund, with only FROM_TYPE set.
        if (refund instanceof WechatRefund) intent.putExtra("WX_REFUND", (WechatRefund) refund);
        ((Activity) v.getContext()).startActivityForResult(intent, 1001);
    }
}
