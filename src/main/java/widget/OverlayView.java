package widget;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A dim layer over a screen that takes a tap to go away, leaving the content under it as it was.
 */
public final class OverlayView extends FrameLayout {

    public final View content;

    public OverlayView(ViewGroup parent, View content) {
        super(parent.getContext());
        this.content = content;
        setBackgroundColor(Color.parseColor("#80000000"));
        setOnClickListener(v -> parent.removeView(this));
    }
}
