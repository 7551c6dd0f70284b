package androidx.core.content.res;

import com.prilaren.camcorder.camerakit.frag.ImageVideoCameraFragment;

/**
 * A deferred camera-screen update; kind 4 shows a new recording state (0 stopped, 1 or 2
 * recording).
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public a_2(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        ((ImageVideoCameraFragment) this.target).onRecordingChanged(this.value == 1 || this.value == 2);
    }
}
