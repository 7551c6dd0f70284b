/*
 * Runs one of two deferred actions, picked by kind. Kind 2 launches a coroutine in the fragment's
 * lifecycle scope that lays the camera preview out for a new ratio item. Any other kind streams
 * the preview's audio: it initialises the controller's audio, seeks the mixer to the start time,
 * then feeds PCM frames to the AudioTrack. The future array is shared with the code that schedules
 * the task, so cancelling futures[0] stops the stream at its next check.
 */
package androidx.camera.core.impl;

import android.media.AudioTrack;
import android.util.Log;

import androidx.lifecycle.LifecycleOwnerKt;

import com.prilaren.camcorder.camerakit.frag.CommonCameraFragment;
import com.prilaren.camcorder.camerakit.frag.RatioPreviewAnimator;
import com.prilaren.camcorder.model.camera.CameraRatioItem;
import com.prilaren.vavcomposition.audio.AudioMixer;

import java.util.concurrent.ScheduledFuture;

import app.preview.PreviewController;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Two deferred actions: the preview's sound while it plays, and the camera preview laid out for a
 * new ratio (kind 2).
 */
public final class PreviewSoundOrRatioTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;
    public final long time;

    /** The preview's sound from baseTime on, until the play task is cancelled. */
    public PreviewSoundOrRatioTask(PreviewController controller, long baseTime, ScheduledFuture[] futures) {
        // Kind 0 takes the audio path, because run handles only kind 2 separately.
        this.kind = 0;
        this.target = controller;
        this.time = baseTime;
        this.value = futures;
    }

    /**
     * With kind 2, target must be a CommonCameraFragment, value a CameraRatioItem, and time the
     * duration in ms; other kinds expect a controller and a future array.
     */
    public PreviewSoundOrRatioTask(Object target, Object value, long time, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.time = time;
    }

    @Override
    public void run() {
        if (this.kind == 2) {
            // The ratio button's icon, then the preview laid out for the item's ratio over time ms.
            CommonCameraFragment fragment = (CommonCameraFragment) this.target;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> new RatioPreviewAnimator(fragment, (CameraRatioItem) this.value, this.time).invoke(continuation));
            return;
        }
        PreviewController controller = (PreviewController) this.target;
        ScheduledFuture[] futures = (ScheduledFuture[]) this.value;
        try {
            controller.initAudio();
            AudioTrack track = controller.audioTrack;
            AudioMixer mixer = controller.audioMixerHolder.mixer;
            // The mixer is seeked before the track starts, so the first frame written matches the
            // start time.
            mixer.seekTo(this.time);
            track.play();
            long timeUs = this.time;
            // The check runs once per frame, so a cancel takes effect after the current write.
            while (!futures[0].isCancelled()) {
                byte[] pcm = mixer.readFrame(timeUs);
                // A null frame means the mixer has no more audio; the loop ends, and the track is
                // still paused and flushed.
                if (pcm == null) {
                    break;
                }
                track.write(pcm, 0, pcm.length);
                timeUs = mixer.positionUs;
            }
            // Flush drops buffered PCM that has not played yet.
            track.pause();
            track.flush();
        } catch (Exception e) {
            Log.e("PreviewController", "play audio: ", e);
        }
    }
}
