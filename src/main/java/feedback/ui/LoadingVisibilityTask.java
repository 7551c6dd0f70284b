/*
 * Runnable that shows the chat input bar for mode 0 and hides it for any other mode. INVISIBLE
 * keeps the bar's space in the layout, and the view must be touched on the main thread.
 */
package feedback.ui;

import android.view.View;

public final class LoadingVisibilityTask implements Runnable {

    public final FeedbackCallback owner;
    public final int mode;

    public LoadingVisibilityTask(FeedbackCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            default: {
                owner.activity.inputBar.setVisibility(View.INVISIBLE);
                break;
            }
            case 0: {
                owner.activity.inputBar.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
