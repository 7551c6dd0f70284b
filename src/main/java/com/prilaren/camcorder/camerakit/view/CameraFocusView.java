/*
 * Overlays the camera preview with a tap-to-focus ring, a countdown label and an exposure slider,
 * all added as children of one FrameLayout. A CameraTouchListener in mode 0 handles its touches.
 * It records taps and pinches in gestureState and gestureCallback, stores the tap point in touchX
 * and touchY, and keeps curZoomScale between 0 and maxZoomScale. computeExposurePosition then
 * reads touchX, touchY and rotation to place the slider beside the ring. CaptureCountdownTimer
 * drives the countdown label and the counting flag.
 */
package com.prilaren.camcorder.camerakit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.ExposureState;

import app.animation.ViewFadeController;
import app.gesture.TouchSnapshot;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.camerakit.view.exposure.ExposureView;
import com.prilaren.utils.AppUtils;
import com.prilaren.camcorder.view.textview.FontStrokeTextView;
import com.prilaren.utils.MathUtils;
import com.prilaren.utils.ScreenUtils;

public final class CameraFocusView extends FrameLayout
{
    /**
     * Holds the down time and the down and up points that the touch listener compares to tell a
     * tap from a drag.
     */
    public final TouchSnapshot gestureState;
    /**
     * When false, the touch listener ignores every event on this view, so neither focus taps nor
     * pinch zoom work.
     */
    public boolean canZoom;
    /**
     * Upper bound for curZoomScale; at 1.0 the zoom scale stays within 0 to 1.
     */
    public final float maxZoomScale;
    /**
     * Last tap point in this view's coordinates, written by the touch listener before
     * computeExposurePosition reads it.
     */
    public float touchX;
    public float touchY;
    /**
     * Device rotation in degrees; computeExposurePosition handles only 0, 90, 180 and 270, and the
     * slider is turned by its negative.
     */
    public float rotation;
    public final ViewFadeController focusTransformer;
    public final ViewFadeController exposureTransformer;
    public CameraHelpHolder cameraHelpCallback;
    /**
     * Keeps the pinch distance from the previous event, so zoom changes by the difference between
     * events.
     */
    public final GestureCallback gestureCallback;
    public ImageView focusIndicator;
    /**
     * Zoom level set by pinches and clamped by the touch listener to between 0 and maxZoomScale.
     */
    public float curZoomScale;
    /**
     * Countdown in progress, if any; CaptureCountdownTimer cancels the timer stored here when it
     * finishes.
     */
    public CaptureCountdownTimer countDownTimer;
    public FontStrokeTextView countDownTimerView;
    /**
     * Set false by CaptureCountdownTimer when the countdown ends.
     */
    public boolean counting;
    public ExposureView exposureView;
    
    /** Fades the focus indicator in and out. */
    public final ViewFadeController getFocusIndicatorFade() {
        return this.focusTransformer;
    }

    /** Fades the exposure slider in and out. */
    public final ViewFadeController getExposureViewFade() {
        return this.exposureTransformer;
    }

    public CameraFocusView(final Context context) {
        super(context);
        this.gestureState = new TouchSnapshot();
        this.canZoom = true;
        this.maxZoomScale = 1.0f;
        this.focusTransformer = new ViewFadeController();
        this.exposureTransformer = new ViewFadeController();
        // The touch listener is created before gestureCallback is set, but it only reads the
        // view's fields when events arrive, after construction has finished.
        final CameraTouchListener touchListener = new CameraTouchListener(this, 0);
        this.gestureCallback = new GestureCallback(this);
        final Context context2 = this.getContext();
        (this.focusIndicator = new ImageView(context2)).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Starts invisible; the focus fade controller shows it at each tap.
        this.focusIndicator.setAlpha(0.0f);
        this.focusIndicator.setImageResource(R.drawable.icon_record_focus);
        // Children are added ring, countdown label, slider, so each later one draws above the
        // earlier ones.
        this.addView(this.focusIndicator);
        (this.countDownTimerView = new FontStrokeTextView(this.getContext())).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.countDownTimerView.setId(R.id.count_down_timer_view);
        this.countDownTimerView.setGravity(Gravity.CENTER);
        final float textSize = AppUtils.toRoundedInt(96);
        // The 96-unit size is scaled by the screen width ratio and passed in pixels.
        this.countDownTimerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getWidthRatio() * textSize);
        this.countDownTimerView.setShadowLayer((float)AppUtils.toRoundedInt(3), 0.0f, 0.0f, Color.parseColor("#7A000000"));
        this.countDownTimerView.setStrokeWidth((float)AppUtils.toRoundedInt(1.5f));
        this.countDownTimerView.setStrokeColor(-16777216);
        this.countDownTimerView.setVertical(true);
        this.countDownTimerView.gradientColors = new int[] { Color.parseColor("#BCD5ED"), Color.parseColor("#FFFFFF") };
        this.countDownTimerView.gradientPositions = null;
        // updateGradient and invalidate run after both gradient fields are set, so the label
        // redraws with them.
        this.countDownTimerView.updateGradient();
        this.countDownTimerView.invalidate();
        // Hidden until a countdown shows it; CaptureCountdownTimer hides it again on finish.
        this.countDownTimerView.setVisibility(View.INVISIBLE);
        this.addView(this.countDownTimerView);
        final Context context3 = this.getContext();
        final ExposureView exposureView = new ExposureView(context3);
        final int height = AppUtils.toRoundedInt(132);
        exposureView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height));
        exposureView.setCallback(new ExposureCallbackAdapter(this));
        exposureView.setAlpha(0.0f);
        // rotation is still 0 here; the touch listener sets the slider's rotation again at each
        // tap.
        exposureView.setRotation(-this.rotation);
        this.addView(exposureView);
        this.exposureView = exposureView;
        this.setOnTouchListener(touchListener);
    }
    
    /**
     * Returns 0 for any pointer count other than two, so callers get 0 rather than an error when a
     * third finger lands or one lifts.
     */
    public static final float pinchDistance(final CameraFocusView cameraFocusView, final MotionEvent motionEvent) {
        cameraFocusView.getClass();
        float distance = 0.0f;
        if (motionEvent.getPointerCount() != 2) {
            return distance;
        }
        distance = MathUtils.distance(motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1), motionEvent.getY(1));
        return distance;
    }
    
    // Places the exposure slider next to the focus indicator, on a side that has room for the current rotation.
    public static float[] computeExposurePosition(final CameraFocusView cameraFocusView) {
        final float rotation = cameraFocusView.rotation;
        final float centerX = cameraFocusView.getX() + cameraFocusView.touchX;
        final float centerY = cameraFocusView.getY() + cameraFocusView.touchY;
        final float halfIndicatorWidth = cameraFocusView.focusIndicator.getWidth() * 0.5f;
        final float halfIndicatorHeight = cameraFocusView.focusIndicator.getHeight() * 0.5f;
        final ExposureView exposureView = cameraFocusView.exposureView;
        // Room the slider needs beside the ring: its own width plus a 10-unit gap converted by
        // AppUtils.toRoundedInt.
        final int requiredSpace = AppUtils.toRoundedInt(10) + exposureView.getWidth();
        // Upright or upside down, the slider goes right of the ring, or left when the space right
        // of the ring is under requiredSpace. Example: view width 1080, centerX 1000 and
        // halfIndicatorWidth 40 leave 40, below requiredSpace, so left becomes 1000 - 40 -
        // requiredSpace. The slider is vertically centered on the tap.
        if (rotation == 0.0f || rotation == 180.0f) {
            float left;
            if (cameraFocusView.getWidth() - centerX - halfIndicatorWidth < requiredSpace) {
                left = centerX - halfIndicatorWidth - requiredSpace;
            }
            else {
                left = centerX + halfIndicatorWidth + AppUtils.toRoundedInt(10);
            }
            return new float[] { left, centerY - exposureView.getHeight() * 0.5f };
        }
        // At 90 and 270 the slider is turned a quarter, so on screen its width runs vertically.
        // Because it turns about its center, adding width/2 and subtracting height/2 puts that
        // turned extent just past the ring, and left centers it on the tap.
        if (rotation == 270.0f) {
            final boolean noRoomBelow = cameraFocusView.getHeight() - centerY - halfIndicatorHeight < requiredSpace;
            final float left = centerX - exposureView.getWidth() * 0.5f;
            float top;
            if (noRoomBelow) {
                top = centerY - halfIndicatorHeight - AppUtils.toRoundedInt(10) - exposureView.getWidth() * 0.5f - exposureView.getHeight() * 0.5f;
            }
            else {
                top = centerY + halfIndicatorHeight + AppUtils.toRoundedInt(10) + exposureView.getWidth() * 0.5f - exposureView.getHeight() * 0.5f;
            }
            return new float[] { left, top };
        }
        // At 90 the slider goes above the ring, or below when spaceAbove is under requiredSpace;
        // 270 is the mirror case, going below unless there is no room below.
        if (rotation == 90.0f) {
            final float spaceAbove = centerY - halfIndicatorHeight;
            final boolean noRoomAbove = spaceAbove < requiredSpace;
            final float left = centerX - exposureView.getWidth() * 0.5f;
            float top;
            if (noRoomAbove) {
                top = centerY + halfIndicatorHeight + AppUtils.toRoundedInt(10) + exposureView.getWidth() * 0.5f - exposureView.getHeight() * 0.5f;
            }
            else {
                top = spaceAbove - AppUtils.toRoundedInt(10) - exposureView.getWidth() * 0.5f - exposureView.getHeight() * 0.5f;
            }
            return new float[] { left, top };
        }
        // Any other rotation falls back to the view origin.
        return new float[] { 0.0f, 0.0f };
    }
    
    /** Rotation of the exposure slider, the device rotation snapped to 90s. */
    public final float getExposureRotation() {
        return this.rotation;
    }

    public final void setExposureRotation(final float exposureRotation) {
        this.rotation = exposureRotation;
    }

    public final CameraHelpHolder getCameraHelpCallback() {
        return this.cameraHelpCallback;
    }
    
    public final boolean getCanZoom() {
        return this.canZoom;
    }
    
    public final boolean getCounting() {
        return this.counting;
    }
    
    public final float getCurZoomScale() {
        return this.curZoomScale;
    }
    
    public final void setCameraHelpCallback(final CameraHelpHolder cameraHelpCallback) {
        this.cameraHelpCallback = cameraHelpCallback;
    }
    
    public final void setCanZoom(final boolean canZoom) {
        this.canZoom = canZoom;
    }
    
    public final void setCounting(final boolean counting) {
        this.counting = counting;
    }
    
    public final void setCurZoomScale(final float curZoomScale) {
        this.curZoomScale = curZoomScale;
    }
    
    /**
     * A null state is ignored, leaving the slider's last state in place.
     */
    public final void setExposureState(final ExposureState exposureState) {
        if (exposureState != null) {
            final ExposureView exposureView = this.exposureView;
            exposureView.setExposureState(exposureState);
        }
    }
}
