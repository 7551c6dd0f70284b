/*
 * Builds an overlay with the example image and a close icon stacked in a centered column. It adds
 * the overlay to the root inside the constructor, so constructing one shows it. The close icon
 * gets no listener here. Callers reach it through button and call dismiss, which removes the
 * overlay from the root.
 */
package dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnoza.oldreel.dv.cn.R;

/**
 * The refund form's example picture, laid over the screen's root view as soon as it is built,
 * with a close button under it.
 */
public final class ThumbCache {

    public final ViewGroup root;
    public final FrameLayout contentView;
    public final View imageView;
    public final View button;

    public ThumbCache(ViewGroup root, Activity activity) {
        this.root = root;
        // Sizes below are dp times density; at density 3 the image box is 900 by 1440 px.
        float density = activity.getResources().getDisplayMetrics().density;
        contentView = new FrameLayout(activity);
        contentView.setBackgroundColor(Color.parseColor("#B3000000"));
        contentView.setClickable(true);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView example = new ImageView(activity);
        // adjustViewBounds with FIT_CENTER keeps the picture's aspect ratio inside the 300 by 480
        // dp box.
        example.setAdjustViewBounds(true);
        example.setScaleType(ImageView.ScaleType.FIT_CENTER);
        example.setImageResource(R.drawable.p2_refund_example);
        panel.addView(example, new LinearLayout.LayoutParams((int) (300 * density), (int) (480 * density)));
        ImageView close = new ImageView(activity);
        close.setImageResource(R.drawable.p2_ic_close);
        close.setContentDescription(activity.getString(R.string.p2_close));
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams((int) (32 * density), (int) (32 * density));
        closeParams.topMargin = (int) (16 * density);
        panel.addView(close, closeParams);
        contentView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        imageView = example;
        button = close;
        // Because the overlay is added here, a second ThumbCache on the same root stacks another
        // overlay on top of the first.
        root.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        root.removeView(contentView);
    }
}
