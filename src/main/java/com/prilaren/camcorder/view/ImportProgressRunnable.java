/*
 * Runs one of the delayed steps posted for ImportProgressView, chosen by mode. Mode 0 reveals the
 * progress container, mode 1 hides the view and detaches it from its parent, and mode 2 or any
 * other mode reports the end of the fade-out to the view's callback. All steps read or change the
 * shared view state at the time they run, not when they were posted.
 */
package com.prilaren.camcorder.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Delayed actions posted by {@link ImportProgressView}, selected by {@link #mode}.
 */
public final class ImportProgressRunnable implements Runnable {
    public final int mode;
    public final ImportProgressView view;

    public ImportProgressRunnable(ImportProgressView importProgressView, int i) {
        this.mode = i;
        this.view = importProgressView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ImportProgressView importProgressView = this.view;
                // The delay may outlast the page or the import, so the container is shown only
                // while the activity is still there and the import has not finished.
                if (!importProgressView.isActivityGone() && !importProgressView.finished) {
                    importProgressView.binding.progressContainer.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            case 1:
                ImportProgressView importProgressView2 = this.view;
                // The view is hidden first, so it stays invisible even when it cannot be removed.
                importProgressView2.setVisibility(View.INVISIBLE);
                ViewParent parent = importProgressView2.getParent();
                // Removal happens only when the parent is a ViewGroup; with no parent the view
                // just stays invisible.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(importProgressView2);
                    break;
                }
                break;
            // Mode 2 and every other mode do the same thing: call onFadeOutEnd if a callback is
            // set.
            case 2:
                ImportProgressView importProgressView3 = this.view;
                ImportCallback callback = importProgressView3.getCallback();
                if (callback != null) {
                    callback.onFadeOutEnd();
                    break;
                }
                break;
            default:
                ImportProgressView importProgressView4 = this.view;
                ImportCallback callback2 = importProgressView4.getCallback();
                if (callback2 != null) {
                    callback2.onFadeOutEnd();
                    break;
                }
                break;
        }
    }
}
