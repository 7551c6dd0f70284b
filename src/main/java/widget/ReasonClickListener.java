package widget;

import android.view.View;

import app.media.TaggedHandler;

/**
 * A tap on a refund reason row hands the reason to the form.
 */
public final class ReasonClickListener implements View.OnClickListener {

    public final TaggedHandler handler;
    public final String reason;

    public ReasonClickListener(TaggedHandler handler, String reason) {
        this.handler = handler;
        this.reason = reason;
    }

    @Override
    public void onClick(View v) {
        handler.onResult(reason);
    }
}
