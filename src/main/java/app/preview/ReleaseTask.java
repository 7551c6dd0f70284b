/*
 * Frees the controller's resources on whatever thread runs it and then signals a waiter. Type 0
 * releases the GL-side objects through release(). Any other type releases the audio track and the
 * mixer and clears them, so that initAudio() can build them again. The latch is counted down in
 * finally, so a waiting thread is released even if a release call throws.
 */
package app.preview;

import android.media.AudioTrack;

import com.prilaren.vavcomposition.audio.AudioMixer;

import java.util.concurrent.CountDownLatch;

public final class ReleaseTask implements Runnable {
    public final int type;
    public final PreviewController controller;
    public final CountDownLatch[] latches;

    public ReleaseTask(PreviewController controller, CountDownLatch[] latches, int type) {
        super();
        this.type = type;
        this.controller = controller;
        this.latches = latches;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PreviewController target;
        target = controller;
        CountDownLatch[] latchHolder = latches;
        switch (type) {
            case 0:
                try {
                    target.release();
                } finally {
                    // A null latch means nobody is waiting.
                    if (latchHolder[0] != null) {
                        latchHolder[0].countDown();
                    }
                }
                return;
            default:
                try {
                    if (target.audioTrack != null) {
                        AudioTrack audioTrack = target.audioTrack;
                        audioTrack.release();
                        target.audioTrack = null;
                    }
                    AudioMixer audioMixer = target.audioMixerHolder.mixer;
                    if (audioMixer != null) {
                        audioMixer.release();
                    }
                    target.audioMixerHolder.mixer = null;
                } finally {
                    if (latchHolder[0] != null) {
                        latchHolder[0].countDown();
                    }
                }
                return;
        }
    }
}
