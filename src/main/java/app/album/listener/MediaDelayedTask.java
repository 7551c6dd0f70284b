/*
 * A two-step deferred task for the media activity. Type 0 posts a type 1 instance on the content
 * view 20 ms later. Type 1, or any nonzero type, turns the loading state off unless the activity
 * still reports itself busy.
 */
package app.album.listener;

import com.prilaren.camcorder.album.MediaActivity;

public final class MediaDelayedTask implements Runnable {

    public final int type;

    public final MediaActivity activity;

    public MediaDelayedTask(MediaActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final MediaActivity activity = this.activity;
        switch (this.type) {
            case 0: {
                activity.binding.contentView.postDelayed(new MediaDelayedTask(activity, 1), 20L);
                break;
            }
            default: {
                if (!activity.isBusy()) {
                    activity.updateLoadingState(false);
                }
                break;
            }
        }
    }
}
