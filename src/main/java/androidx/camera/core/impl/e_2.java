package androidx.camera.core.impl;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.y9;
import com.prilaren.camcorder.camerakit.frag.CommonCameraFragment;
import com.prilaren.camcorder.model.camera.CameraRatioItem;
import com.prilaren.vavcomposition.audio.AudioMixer;

import java.util.concurrent.ScheduledFuture;

import app.preview.PreviewController;

/**
 * Two deferred actions: the preview's sound while it plays, and the camera preview laid out for a
 * new ratio (kind 2).
 */
public final class e_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;
    public final long time;

    /** The preview's sound from baseTime on, until the play task is cancelled. */
    public e_2(PreviewController controller, long baseTime, ScheduledFuture[] futures) {
        this.kind = 0;
        this.target = controller;
        this.time = baseTime;
        this.value = futures;
    }

    public e_2(Object target, Object value, long time, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.time = time;
    }

    @Override
    public void run() {
        if (this.kind == 2) {
            // The preview frame takes the largest size of the item's ratio that fits the
            // container, animated over time ms.
            CommonCameraFragment fragment = (CommonCameraFragment) this.target;
            CameraRatioItem item = (CameraRatioItem) this.value;
            View container = fragment.binding.previewContainer;
            View frame = fragment.binding.ratioFrame;
            Rect rect = new Rect();
            y9.d(rect, container.getWidth(), container.getHeight(), item.getW() / (double) item.getH());
            int startW = frame.getWidth();
            int startH = frame.getHeight();
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(animation -> {
                float f = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = frame.getLayoutParams();
                params.width = Math.round(startW + (rect.width() - startW) * f);
                params.height = Math.round(startH + (rect.height() - startH) * f);
                frame.setLayoutParams(params);
            });
            animator.setDuration(Math.max(0L, this.time));
            animator.start();
            return;
        }
        PreviewController controller = (PreviewController) this.target;
        ScheduledFuture[] futures = (ScheduledFuture[]) this.value;
        try {
            controller.initAudio();
            AudioTrack track = controller.audioTrack;
            AudioMixer mixer = controller.audioMixerHolder.mixer;
            mixer.seekTo(this.time);
            track.play();
            long timeUs = this.time;
            while (!futures[0].isCancelled()) {
                byte[] pcm = mixer.readFrame(timeUs);
                if (pcm == null) {
                    break;
                }
                track.write(pcm, 0, pcm.length);
                timeUs = mixer.positionUs;
            }
            track.pause();
            track.flush();
        } catch (Exception e) {
            Log.e("PreviewController", "play audio: ", e);
        }
    }
}
