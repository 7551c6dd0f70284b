package com.prilaren.feedback.message;

import android.view.View;

import dialog.ThumbCache;

/**
 * Taps on the refund form's panels; kind 4 closes the example picture: the panel fades out, then
 * the finish action (a TypedHolder of kind 19) removes it.
 */
public final class HoloEffectProcessor implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object action;

    public HoloEffectProcessor(int kind, Object target, Object action) {
        this.kind = kind;
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        ThumbCache dialog = (ThumbCache) this.target;
        v.setEnabled(false);
        dialog.contentView.animate().alpha(0f).setDuration(200L).withEndAction((Runnable) this.action).start();
    }
}
