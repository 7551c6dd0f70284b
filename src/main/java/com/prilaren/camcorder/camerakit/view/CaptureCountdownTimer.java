/*
 * Counts down a capture delay on a CameraFocusView's label, ticking every 200 ms over n
 * milliseconds. secondsLeft drops by one whenever the remaining time falls below the next lower
 * second. On finish it runs the given action, cancels the view's stored timer, clears the counting
 * flag and hides the label.
 */
package com.prilaren.camcorder.camerakit.view;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public final class CaptureCountdownTimer extends CountDownTimer {
    public final CameraFocusView focusView;
    public final Runnable onFinishAction;
    /**
     * Number last written to the label; starts at the constructor's value.
     */
    public int secondsLeft;

    public CaptureCountdownTimer(final int secondsLeft, final CameraFocusView focusView, final Runnable onFinishAction, final long n) {
        super(n, 200L);
        this.focusView = focusView;
        this.onFinishAction = onFinishAction;
        this.secondsLeft = secondsLeft;
    }

    @Override
    public final void onFinish() {
        final Runnable onFinishAction = this.onFinishAction;
        if (onFinishAction != null) {
            onFinishAction.run();
        }
        final CountDownTimer countDownTimer = this.focusView.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.focusView.setCounting(false);
        final View countDownTimerView = this.focusView.countDownTimerView;
        countDownTimerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onTick(final long n) {
        final int secondsLeft = this.secondsLeft;
        // Show the next lower second once the remaining time drops below it.
        if (n / 1000.0f < secondsLeft - 1) {
            --this.secondsLeft;
            final TextView countDownTimerView = this.focusView.countDownTimerView;
            countDownTimerView.setText(String.valueOf(this.secondsLeft));
        }
    }
}
