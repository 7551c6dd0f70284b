/*
 * On click, takes the view stored in the holder and detaches it from its parent, so the prompt
 * vanishes from the screen.
 */
package clicks;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.ui.MultiHolder;

/**
 * Clicks on a prompt's background (kind 3) close the prompt.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final MultiHolder holder;
    public final int kind;

    public ViewClickHandler(MultiHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        View view = (View) holder.getData();
        ViewParent parent = view.getParent();
        // A view without a parent, or whose parent is not a ViewGroup, stays where it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
