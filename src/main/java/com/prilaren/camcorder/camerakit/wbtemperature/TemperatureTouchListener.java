/*
 * Touch handling for a TemperatureSeekbar, with the behaviour chosen by mode. Mode 0 only gates
 * input, consuming touches while the seekbar is disabled. Any other mode drives the seekbar on
 * press and move. If selectBg is selected, it first tells the callback to clear its boolean state.
 * It then passes the touch position as a fraction of tempBar's width to updateTemperature, and a
 * press also cancels any running animator first.
 */
package com.prilaren.camcorder.camerakit.wbtemperature;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.prilaren.camcorder.camerakit.frag.CameraFragmentCallback;
import com.prilaren.camcorder.databinding.ViewTemperatureSeekbarBinding;

import kotlin.jvm.internal.Intrinsics;

public final class TemperatureTouchListener implements View.OnTouchListener {
    public final int mode;
    public final TemperatureSeekbar seekbar;

    public TemperatureTouchListener(final TemperatureSeekbar seekbar, final int mode) {
        this.mode = mode;
        this.seekbar = seekbar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(this.mode) {
            // Swallow touches while the seekbar is disabled.
            case 0: return !this.seekbar.isEnabled();
            default: {
                Intrinsics.checkNotNullParameter(this.seekbar, "this$0");
                int action = event.getAction();
                ViewTemperatureSeekbarBinding binding = this.seekbar.binding;
                float x = event.getX();
                // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE; up, cancel and any other action
                // skip all work but are still consumed by the return below.
                if (action != 0) {
                    if (action != 2) {
                        break;
                    }

                    if (binding.selectBg.isSelected()) {
                        TemperatureChangeListener listener = this.seekbar.callback;
                        if (listener != null) {
                            ((CameraFragmentCallback) listener).updateBooleanState(false);
                        }
                    }

                    // x is relative to the touched view and is not clamped here: x = 150 on a 300
                    // px bar passes 0.5, and a drag past either end passes a value below 0 or
                    // above 1.
                    this.seekbar.updateTemperature(x / (float)binding.tempBar.getWidth());
                    break;
                }

                if (binding.selectBg.isSelected()) {
                    TemperatureChangeListener listener = this.seekbar.callback;
                    if (listener != null) {
                        ((CameraFragmentCallback) listener).updateBooleanState(false);
                    }
                }

                // Only a press cancels the animator, so a running animation is stopped before the
                // new position is applied; moves do not cancel it again.
                ValueAnimator animator = this.seekbar.animator;
                if (animator != null) {
                    animator.cancel();
                }

                this.seekbar.updateTemperature(x / (float)binding.tempBar.getWidth());
            }
        }

        return true;
    }
}
