/*
 * Serves as one touch listener for several views, choosing behavior by mode and casting target to
 * the type that mode expects, so a mode paired with the wrong target throws ClassCastException.
 * Mode 0 gives a CameraFocusView tap-to-focus and pinch zoom, and modes 1 to 5 hand events to
 * handlers held by their targets. Every other mode drives a ShareDialog sheet that can be dragged
 * down to dismiss. onTouch returns true on every path, so the view consumes all events it
 * receives, including ones it ignores.
 */
package com.prilaren.camcorder.camerakit.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;

import app.animation.ViewFadeController;
import app.gesture.TouchSnapshot;

import com.prilaren.camcorder.camerakit.frag.CameraFragmentCallback;
import com.prilaren.camcorder.camerakit.view.exposure.ExposureView;
import com.prilaren.camcorder.databinding.DialogShareBinding;
import com.prilaren.camcorder.edit.EditCropView;
import com.prilaren.camcorder.edit.PlaybackProgressView;
import com.prilaren.camcorder.edit.fragment.EditStateFragment;
import com.prilaren.camcorder.project.splice.SpliceLayoutManager;
import com.prilaren.camcorder.project.view.ProjectPlaybackProgressView;
import com.prilaren.camcorder.setting.ShareDialog;

public final class CameraTouchListener implements View.OnTouchListener {
    /**
     * Selects the branch in onTouch; any value outside 0 to 5 reaches the share dialog branch.
     */
    public final int mode;
    /**
     * Cast in onTouch to the type the current mode needs.
     */
    public final Object target;

    public CameraTouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        switch (this.mode) {
            // Drag handling for the share sheet: down sets a baseline, move follows the finger,
            // and up either dismisses or springs back.
            default: {
                final ShareDialog dialog = (ShareDialog) this.target;
                final int actionMasked = event.getActionMasked();
                if (actionMasked != MotionEvent.ACTION_DOWN) {
                    if (actionMasked != MotionEvent.ACTION_UP) {
                        if (actionMasked == MotionEvent.ACTION_MOVE) {
                            // A move with no baseline yet (downY at 0 or less) only records one,
                            // so the sheet doesn't jump on the first move.
                            if (dialog.downY <= 0.0f) {
                                dialog.downY = event.getY();
                            } else {
                                final float translationY = v.getTranslationY();
                                // Touch coordinates are local to the moving view, so its current
                                // translation is added to follow the finger. Example: translation
                                // 100, downY 50 and y 80 give 130. The result is clamped between 0
                                // and the sheet height, so the sheet can't rise above its rest
                                // position or move past its own height.
                                final float offset = event.getY() - dialog.downY + translationY;
                                final float translation = offset < 0.0f ? 0.0f : offset;
                                final float maxTranslation = dialog.binding.sheet.getHeight();
                                v.setTranslationY(translation > maxTranslation ? maxTranslation : translation);
                            }
                        }
                    } else {
                        // Released: dismiss when dragged past half the sheet, otherwise spring back.
                        final float translationY = dialog.binding.sheet.getTranslationY();
                        // Example: with a sheet height of 800, release dismisses once translation
                        // passes 400.
                        if (translationY > dialog.binding.sheet.getHeight() / 2.0f) {
                            dialog.slideOut();
                        } else {
                            // The running animation is cancelled first, so two animators never
                            // drive translationY at once.
                            final Animator running = dialog.animator;
                            if (running != null) {
                                running.cancel();
                            }
                            final View sheet = dialog.binding.sheet;
                            final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(sheet, "translationY", new float[] { sheet.getTranslationY(), 0.0f });
                            ofFloat.setDuration(200L);
                            ofFloat.setInterpolator(dialog.getInterpolator());
                            ofFloat.start();
                            // Stored so the next down or release can cancel it.
                            dialog.animator = ofFloat;
                        }
                    }
                } else {
                    // A new touch stops any slide animation and clears it, so the sheet stays
                    // where the finger caught it, and the touch point becomes the drag baseline.
                    final Animator running = dialog.animator;
                    if (running != null) {
                        running.cancel();
                    }
                    dialog.animator = null;
                    dialog.downY = event.getY();
                }
                return true;
            }
            case 5: {
                ProjectPlaybackProgressView projectPlaybackProgressView = (ProjectPlaybackProgressView)this.target;
                projectPlaybackProgressView.getTouchHandler().handleTouch(v, event);
                return true;
            }
            case 4: {
                SpliceLayoutManager spliceLayoutManager = (SpliceLayoutManager)this.target;
                // Each event goes first to the gesture helper, then to the mode switcher, so both
                // see every event.
                spliceLayoutManager.gestureHelper.onTouchEvent(event);
                spliceLayoutManager.modeSwitcher.handleTouch(v, event);
                return true;
            }
            case 3: {
                EditStateFragment editStateFragment = (EditStateFragment)this.target;
                editStateFragment.backPressCallback.handleTouch(v, event);
                return true;
            }
            case 2: {
                PlaybackProgressView playbackProgressView = (PlaybackProgressView)this.target;
                playbackProgressView.gestureHandler.handleTouch(v, event);
                return true;
            }
            case 1: {
                EditCropView editCropView = (EditCropView)this.target;
                // A null event is skipped here, while modes 2 to 5 pass it on unchecked.
                if (event != null) {
                    editCropView.gestureHandler.handleTouch(v, event);
                }
                return true;
            }
            case 0: {
                final CameraFocusView cameraFocusView = (CameraFocusView)this.target;
                // Null events, and every event while canZoom is false, are dropped but still
                // consumed.
                if (event != null && cameraFocusView.canZoom) {
                    final TouchSnapshot gestureState = cameraFocusView.gestureState;
                    gestureState.getClass();
                    final GestureCallback gestureCallback = cameraFocusView.gestureCallback;
                    final int actionMasked = event.getActionMasked();
                    final PointF firstPoint = gestureState.firstPoint;
                    // Branches by action: down records the tap start, up tests for a tap, move
                    // with two pointers zooms, and pointer down starts a pinch.
                    if (actionMasked != MotionEvent.ACTION_DOWN) {
                        final CameraFocusView focusView = gestureCallback.focusView;
                        if (actionMasked != MotionEvent.ACTION_UP) {
                            if (actionMasked != MotionEvent.ACTION_MOVE) {
                                if (actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
                                    // Last extra pointer lifted: pinch has ended.
                                    if (actionMasked == MotionEvent.ACTION_POINTER_UP && focusView.getCanZoom()) {
                                        final CameraHelpHolder cameraHelpCallback = focusView.getCameraHelpCallback();
                                        if (cameraHelpCallback != null) {
                                            final CameraErrorListener cameraViewCallback = ((CameraHelpCallbackImpl) cameraHelpCallback).cameraView.getCameraViewCallback();
                                            if (cameraViewCallback != null) {
                                                ((CameraFragmentCallback) cameraViewCallback).fragment.getClass();
                                            }
                                        }
                                    }
                                } else if (focusView.getCanZoom()) {
                                    // Second pointer down: a pinch starts.
                                    final CameraHelpHolder cameraHelpCallback2 = focusView.getCameraHelpCallback();
                                    if (cameraHelpCallback2 != null) {
                                        // The casts here need the help callback to be a
                                        // CameraHelpCallbackImpl and the error listener a
                                        // CameraFragmentCallback.
                                        final CameraErrorListener cameraViewCallback2 = ((CameraHelpCallbackImpl) cameraHelpCallback2).cameraView.getCameraViewCallback();
                                        if (cameraViewCallback2 != null) {
                                            ((CameraFragmentCallback) cameraViewCallback2).fragment.onPinchStart();
                                        }
                                    }
                                    // Clamps the stored zoom into 0 to maxZoomScale before the
                                    // pinch adds to it.
                                    focusView.setCurZoomScale(Math.max(Math.min(focusView.getCurZoomScale(), focusView.maxZoomScale), 0.0f));
                                    // Seeds the baseline distance, so the first move measures
                                    // change from where the two fingers landed.
                                    gestureCallback.lastDistance = CameraFocusView.pinchDistance(focusView, event);
                                }
                            } else if (event.getPointerCount() == 2) {
                                // A zero width would divide by zero in the scale step below, so
                                // zooming waits until the view has a width.
                                if (focusView.getCanZoom() && focusView.getWidth() != 0) {
                                    boolean bothInside = false;
                                    if (event.getPointerCount() == 2) {
                                        final float x = event.getX(0);
                                        final float y = event.getY(0);
                                        final float x2 = event.getX(1);
                                        final float y2 = event.getY(1);
                                        final boolean firstInside = 0.0f <= x && x <= focusView.getWidth()
                                                && 0.0f <= y && y <= focusView.getHeight();
                                        final boolean secondInside = 0.0f <= x2 && x2 <= focusView.getWidth()
                                                && 0.0f <= y2 && y2 <= focusView.getHeight();
                                        if (firstInside && secondInside) {
                                            bothInside = true;
                                        }
                                    }
                                    float lastDistance;
                                    // If either finger is outside the view, the old distance is
                                    // reused, making the delta 0 so the zoom holds still.
                                    if (bothInside) {
                                        lastDistance = CameraFocusView.pinchDistance(focusView, event);
                                    }
                                    else {
                                        lastDistance = gestureCallback.lastDistance;
                                    }
                                    final float lastDistance2 = lastDistance - gestureCallback.lastDistance;
                                    final float curZoomScale = focusView.getCurZoomScale();
                                    // Zoom changes by the pinch distance delta relative to the view width.
                                    focusView.setCurZoomScale(lastDistance2 * 2 / focusView.getWidth() + curZoomScale);
                                    // Example: width 1000, previous distance 300 and new distance
                                    // 400 give 100 * 2 / 1000 = 0.2, so 0.5 becomes 0.7; the clamp
                                    // then keeps it within 0 to maxZoomScale.
                                    focusView.setCurZoomScale(Math.max(Math.min(focusView.getCurZoomScale(), focusView.maxZoomScale), 0.0f));
                                    // Stores the new distance, so the next move measures only its
                                    // own change.
                                    gestureCallback.lastDistance = lastDistance;
                                    final CameraHelpHolder cameraHelpCallback3 = focusView.getCameraHelpCallback();
                                    if (cameraHelpCallback3 != null) {
                                        final float newZoomScale = focusView.getCurZoomScale();
                                        final CameraErrorListener cameraViewCallback3 = ((CameraHelpCallbackImpl) cameraHelpCallback3).cameraView.getCameraViewCallback();
                                        // The fragment receives the clamped value, not the raw
                                        // sum.
                                        if (cameraViewCallback3 != null) {
                                            ((CameraFragmentCallback) cameraViewCallback3).fragment.onZoomScaleChanged(newZoomScale);
                                        }
                                    }
                                }
                            } else {
                                event.getPointerCount();
                            }
                        } else {
                            final PointF secondPoint = gestureState.secondPoint;
                            // secondPoint holds the up point, compared against the down point kept
                            // in firstPoint.
                            secondPoint.set(event.getX(), event.getY());
                            // A short tap with little movement focuses at the touch point.
                            if (System.currentTimeMillis() - gestureState.timestamp < 300L && Math.abs(secondPoint.x - firstPoint.x) < 50.0f && Math.abs(secondPoint.y - firstPoint.y) < 50.0f) {
                                // Example: down at (100, 100) and up at (130, 90) 200 ms later
                                // counts as a tap, since both offsets are under 50 and the time is
                                // under 300 ms. A move of 60 pixels on either axis does not count.
                                final CameraHelpHolder cameraHelpCallback4 = focusView.getCameraHelpCallback();
                                if (cameraHelpCallback4 != null) {
                                    final float x = event.getX();
                                    final float y = event.getY();
                                    ((CameraHelpCallbackImpl) cameraHelpCallback4).cameraView.focusAt(x, y);
                                }
                                final CameraHelpHolder cameraHelpCallback5 = focusView.getCameraHelpCallback();
                                if (cameraHelpCallback5 != null) {
                                    // Each tap resets the exposure compensation index to 0; this
                                    // is skipped when there is no camera or camera control.
                                    final Camera camera = ((CameraHelpCallbackImpl) cameraHelpCallback5).cameraView.camera;
                                    if (camera != null) {
                                        final CameraControl cameraControl = camera.getCameraControl();
                                        if (cameraControl != null) {
                                            cameraControl.setExposureCompensationIndex(0);
                                        }
                                    }
                                }
                                final float x = event.getX();
                                final float y = event.getY();
                                // touchX and touchY must be set before computeExposurePosition
                                // runs, since it reads them.
                                focusView.touchX = x;
                                focusView.touchY = y;
                                final ImageView focusIndicator = focusView.focusIndicator;
                                // Centers the ring on the tap, offset by this view's position.
                                focusIndicator.setTranslationX(focusView.getX() + x - focusIndicator.getWidth() / 2.0f);
                                focusIndicator.setTranslationY(focusView.getY() + y - focusIndicator.getHeight() / 2.0f);
                                final ExposureView exposureView = focusView.exposureView;
                                // The slider turns by the negative of rotation, matching the
                                // quarter-turn placement in computeExposurePosition.
                                exposureView.setRotation(-focusView.rotation);
                                final float[] position = CameraFocusView.computeExposurePosition(focusView);
                                exposureView.setTranslationX(position[0]);
                                exposureView.setTranslationY(position[1]);
                                // The slider is reset before both fades start, so it appears in
                                // its reset state.
                                exposureView.reset();
                                ViewFadeController.show(focusView.focusTransformer, focusIndicator);
                                ViewFadeController.show(focusView.exposureTransformer, exposureView);
                            }
                        }
                    } else {
                        // Down records the time and point used by the tap test on release.
                        gestureState.timestamp = System.currentTimeMillis();
                        firstPoint.set(event.getX(), event.getY());
                    }
                }
                return true;
            }
        }
    }
}
