package androidx.camera.camera2.interop;

import app.preview.PreviewController;

/**
 * A deferred preview action; kind 6 plays the loop range again.
 */
public final class LoopReplayTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean looping;

    public LoopReplayTask(Object target, boolean looping, int kind) {
        this.kind = kind;
        this.target = target;
        this.looping = looping;
    }

    @Override
    public void run() {
        // 6: the next loop starts at loopEndTime, the loop's restart position, and keeps the loops
        // that are left.
        PreviewController controller = (PreviewController) this.target;
        controller.play(controller.loopEndTime, controller.endTime, controller.loopStartTime,
                controller.loopsRemaining, controller.loopEndTime, this.looping);
    }
}
