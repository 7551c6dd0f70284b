/*
 * Turns touches on the playback progress view into seeking and zooming. A drag converts pixels to
 * microseconds and keeps two times. anchorTime is clamped to the playable start and end and sent
 * to the player in milliseconds. currentTime is clamped only to the whole timeline and is what the
 * view draws. A pinch rescales how much of the view width one second takes. Down pauses playback
 * and sets the view's adjusting flag, and up or cancel clears it. Up also animates an out-of-range
 * position back.
 */
package com.prilaren.camcorder.project.view;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.MotionEvent;

import androidx.media3.common.Player;

import com.prilaren.camcorder.project.frag.ProjectCaptureCallback;
import com.prilaren.camcorder.project.frag.ProjectCaptureFragment;
import com.prilaren.utils.AppUtils;

import app.gesture.TouchGestureHandler;

public final class PlaybackProgressGestureListener extends TouchGestureHandler {
    public static final int DEFAULT_FLAG = 0;

    public final ProjectPlaybackProgressView progressView;
    public long anchorTime;
    public long currentTime;

    public PlaybackProgressGestureListener(ProjectPlaybackProgressView projectPlaybackProgressView) {
        this.progressView = projectPlaybackProgressView;
        // Both times start at the view's current play time. onDown resets them the same way, so
        // each gesture starts from what the view shows.
        this.anchorTime = projectPlaybackProgressView.getCurrPlayTime();
        this.currentTime = projectPlaybackProgressView.getCurrPlayTime();
    }

    @Override
    public final void onCancel(MotionEvent motionEvent) {
        // Cancel only clears the adjusting flag. Unlike onUp, it neither seeks nor animates back.
        this.progressView.setAdjusting(false);
    }

    @Override
    public final void onDown(MotionEvent motionEvent, float x, float y) {
        ProjectPlaybackProgressView projectPlaybackProgressView = this.progressView;
        PlaybackProgressCallback callback = projectPlaybackProgressView.getCallback();
        if (callback != null) {
            ProjectCaptureFragment projectCaptureFragment = ((ProjectCaptureCallback) callback).fragment;
            Player player = projectCaptureFragment.player;
            // Playback is toggled only when a player exists and is playing, so a drag on a paused
            // player leaves it paused.
            if (player != null && player.isPlaying()) {
                ProjectCaptureFragment.togglePlayback(projectCaptureFragment);
            }
        }
        projectPlaybackProgressView.setAdjusting(true);
        this.currentTime = this.anchorTime = projectPlaybackProgressView.getCurrPlayTime();
    }

    @Override
    public final void onMove(MotionEvent motionEvent, float dx, float dy) {
        ProjectPlaybackProgressView projectPlaybackProgressView = this.progressView;
        // One second spans viewWidthPercentagePerSecond times the view width in pixels. With a
        // width of 1000 and 0.1 per second, 100 pixels make a second, so dx 50 moves 0.5 s, which
        // is 500000 µs.
        float deltaSeconds = dx / (projectPlaybackProgressView.getViewWidthPercentagePerSecond() * ((float) projectPlaybackProgressView.getWidth()));
        double deltaMicros = (double) (deltaSeconds * 1000000.0f);
        // Subtracting makes a rightward drag move the time earlier. Both times move by the same
        // rounded amount before clamping.
        this.anchorTime -= kotlin.math.MathKt.roundToLong(deltaMicros);
        this.currentTime -= kotlin.math.MathKt.roundToLong(deltaMicros);
        Log.e("PlaybackProgressView", "onOnePointerMoved: " + this.currentTime);
        // After clamping the two can differ: the anchor stops at the playable end while
        // currentTime may run on up to the total time. onUp then animates that gap back.
        this.anchorTime = AppUtils.clampLong(this.anchorTime, projectPlaybackProgressView.getStartPlayTime(), projectPlaybackProgressView.getEndPlayTime());
        this.currentTime = AppUtils.clampLong(this.currentTime, 0, projectPlaybackProgressView.getTotalTime());
        PlaybackProgressCallback callback = projectPlaybackProgressView.getCallback();
        if (callback != null) {
            long anchorTime = this.anchorTime;
            ProjectCaptureFragment projectCaptureFragment = ((ProjectCaptureCallback) callback).fragment;
            // anchorTime is in microseconds, so dividing by 1000 seeks in milliseconds and drops
            // any remainder.
            projectCaptureFragment.getCaptureVm().seekTo(anchorTime / 1000);
        }
        projectPlaybackProgressView.setCurrPlayTime(this.currentTime);
        projectPlaybackProgressView.invalidate();
    }

    @Override
    public final void onTransform(float translateX, float translateY, float scale) {
        ProjectPlaybackProgressView projectPlaybackProgressView = this.progressView;
        // The pinch factor multiplies the current zoom, and the result is clamped to these bounds.
        // The same value is also stored on the capture view model.
        projectPlaybackProgressView.setViewWidthPercentagePerSecond(AppUtils.clampFloat(projectPlaybackProgressView.getViewWidthPercentagePerSecond() * scale, 0.028571429f, 5.0f));
        PlaybackProgressCallback callback = projectPlaybackProgressView.getCallback();
        if (callback != null) {
            float viewWidthPercentagePerSecond = projectPlaybackProgressView.getViewWidthPercentagePerSecond();
            ProjectCaptureFragment projectCaptureFragment = ((ProjectCaptureCallback) callback).fragment;
            projectCaptureFragment.getCaptureVm().viewWidthPercentagePerSecond = viewWidthPercentagePerSecond;
        }
    }

    @Override
    public final void onUp(MotionEvent motionEvent) {
        ProjectPlaybackProgressView projectPlaybackProgressView = this.progressView;
        projectPlaybackProgressView.setAdjusting(false);
        // When the drawn time lies outside start to end, the view is animated from it to the
        // anchor over 300 ms, and this method sends no seek.
        if (projectPlaybackProgressView.getCurrPlayTime() < projectPlaybackProgressView.getStartPlayTime() || projectPlaybackProgressView.getCurrPlayTime() > projectPlaybackProgressView.getEndPlayTime()) {
            // Animate back into the playable range
            ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{(float) projectPlaybackProgressView.getCurrPlayTime(), (float) this.anchorTime});
            ofFloat.setDuration(300);
            ofFloat.addUpdateListener(new com.google.android.material.internal.ProgressSeekAnimatorListener(2, projectPlaybackProgressView, this));
            ofFloat.start();
            return;
        }
        // Otherwise the final anchor is sought once more as the gesture ends.
        PlaybackProgressCallback callback = projectPlaybackProgressView.getCallback();
        if (callback != null) {
            long anchorTime = this.anchorTime;
            ProjectCaptureFragment projectCaptureFragment = ((ProjectCaptureCallback) callback).fragment;
            projectCaptureFragment.getCaptureVm().seekTo(anchorTime / 1000);
        }
    }
}
