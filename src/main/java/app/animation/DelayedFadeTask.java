/*
 * Posted by ViewFadeController.showView with the generation that call created. When it runs, it
 * starts the follow-up animation only if no newer show request has raised the controller's
 * generation since.
 */
package app.animation;

import android.view.View;

public final class DelayedFadeTask implements Runnable {

    public final ViewFadeController owner;
    public final int expectedTag; // generation tag
    public final View view;
    public final long delay;
    public final Runnable endAction;

    public DelayedFadeTask(ViewFadeController owner, int expectedTag,
                             View view, long delay, Runnable endAction) {
        this.owner = owner;
        this.expectedTag = expectedTag;
        this.view = view;
        this.delay = delay;
        this.endAction = endAction;
    }

    @Override
    public void run() {
        ViewFadeController controller = owner;
        View view = this.view;

        // Each showView call raises generation, so a task left over from an earlier request does
        // nothing.
        if (controller.generation == expectedTag) {
            controller.fadeInThen(view, endAction, delay);
        }
    }
}
