/*
 * Builds a full-screen overlay with a white panel that holds a message line and cancel and sure
 * buttons, and attaches it to the root on show. Callers set the texts through the exposed views.
 * Either button removes the overlay before it calls the callback. The overlay is clickable, so
 * touches do not reach the views below it.
 */
package dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import widget.DialogCallback;

/**
 * A confirm panel laid over a screen's root view: a message with "sure" and "cancel".
 */
public final class AskDialog {

    public final ViewGroup root;
    public final FrameLayout contentView;
    public final View messageText;
    public final View sureText;
    public final View cancelText;

    public AskDialog(Activity activity, ViewGroup root) {
        this.root = root;
        contentView = new FrameLayout(activity);
        contentView.setBackgroundColor(Color.parseColor("#80000000"));
        contentView.setClickable(true);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // 16 dp in pixels; at density 3 this is 48.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(activity);
        message.setTextColor(Color.BLACK);
        panel.addView(message);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        TextView cancel = new TextView(activity);
        cancel.setPadding(pad, pad, pad, 0);
        TextView sure = new TextView(activity);
        // Sure has no right padding, so it sits flush against the panel's right padding at the end
        // of the row.
        sure.setPadding(pad, pad, 0, 0);
        sure.setTextColor(Color.parseColor("#1E88E5"));
        buttons.addView(cancel);
        buttons.addView(sure);
        panel.addView(buttons);
        // The panel is 280 dp wide and centered, which is 560 px at density 2.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (280 * activity.getResources().getDisplayMetrics().density),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        contentView.addView(panel, params);
        messageText = message;
        sureText = sure;
        cancelText = cancel;
    }

    public void show(final DialogCallback callback) {
        // The listeners are reset on each show, so the latest callback replaces any earlier one.
        sureText.setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.onSure();
        });
        cancelText.setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.onCancel();
        });
        // Without this check a second show would add a view that already has a parent, which
        // addView rejects.
        if (contentView.getParent() == null) {
            root.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        root.removeView(contentView);
    }
}
