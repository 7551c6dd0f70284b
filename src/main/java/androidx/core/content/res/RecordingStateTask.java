package androidx.core.content.res;

import com.prilaren.camcorder.camerakit.frag.ImageVideoCameraFragment;

/**
 * A deferred camera-screen update; kind 4 shows a new recording state (0 stopped, 1 or 2
 * recording).
 */
public final class RecordingStateTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int state;

    public RecordingStateTask(Object target, int state, int kind) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }

    @Override
    public void run() {
        ((ImageVideoCameraFragment) this.target).onRecordingChanged(this.state == 1 || this.state == 2);
    }
}
