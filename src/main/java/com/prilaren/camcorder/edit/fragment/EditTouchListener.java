/*
 * Handles touch gestures for two kinds of target, chosen by type. Type 0 wraps an
 * EditStateFragment and only mirrors whether a finger is down into its edit view model's
 * touchState. Other types wrap a SpliceLayoutManager and implement drag-to-reorder of its
 * pictures, with dragging itself handled in onMove only for type 1. onDown records the touch Y.
 * onMove drags the selected picture, lets the manager swap it with a neighbour, and starts or
 * stops edge auto-scroll. onUp and onCancel run identical steps that snap the picture into place
 * and end the drag, so a cancelled gesture leaves the same state as a finished one.
 */
package com.prilaren.camcorder.edit.fragment;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.gesture.TouchGestureHandler;
import com.prilaren.utils.AppUtils;
import com.prilaren.camcorder.project.splice.AutoScrollCoroutineKt;
import com.prilaren.camcorder.project.splice.ScaleMode;
import com.prilaren.camcorder.project.splice.SpliceLayoutManager;
import com.prilaren.camcorder.project.splice.SplicePicture;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class EditTouchListener extends TouchGestureHandler {
    public final int type;
    /**
     * Cast per call to EditStateFragment or SpliceLayoutManager according to type, so the pair
     * passed to the constructor must match.
     */
    public final Object target;

    public EditTouchListener(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void onCancel(MotionEvent motionEvent) {
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0:
                EditStateFragment fragment = (EditStateFragment) obj;
                fragment.getEditViewModel().touchState.setValue(Boolean.FALSE);
                return;
            default:
                SpliceLayoutManager layoutManager = (SpliceLayoutManager) obj;
                // The animator is stopped first so it cannot move the picture after it has been
                // snapped below.
                ValueAnimator valueAnimator = layoutManager.animator;
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                }
                SplicePicture splicePicture = layoutManager.selectedPicture;
                if (splicePicture != null) {
                    ArrayList<SplicePicture> arrayList = layoutManager.pictures;
                    // The selected picture is expected to be in pictures; its index decides where
                    // it settles.
                    int indexOf = arrayList.indexOf(splicePicture);
                    if (indexOf == 0) {
                        // The first picture snaps to the top, with translation and stored offset
                        // both 0.
                        View view = layoutManager.selectedPicture;
                        Intrinsics.checkNotNull(view);
                        view.setTranslationY(0.0f);
                        SplicePicture splicePicture2 = layoutManager.selectedPicture;
                        Intrinsics.checkNotNull(splicePicture2);
                        splicePicture2.setYOffset(0.0f);
                    } else {
                        // Any later picture sits directly under its predecessor: a predecessor
                        // with yOffset 200 and height 300 puts it at 500. The stored offset is
                        // then read back from the translation so both agree.
                        SplicePicture splicePicture3 = arrayList.get(indexOf - 1);
                        View view2 = layoutManager.selectedPicture;
                        Intrinsics.checkNotNull(view2);
                        view2.setTranslationY(splicePicture3.getYOffset() + splicePicture3.getViewHeight());
                        SplicePicture splicePicture4 = layoutManager.selectedPicture;
                        Intrinsics.checkNotNull(splicePicture4);
                        View view3 = layoutManager.selectedPicture;
                        Intrinsics.checkNotNull(view3);
                        splicePicture4.setYOffset(view3.getTranslationY());
                    }
                    View view4 = layoutManager.selectedPicture;
                    if (view4 != null) {
                        // Full opacity is restored when the drag ends.
                        view4.setAlpha(1.0f);
                    }
                }
                // With the selection cleared, later onMove calls do nothing until a picture is
                // selected again.
                layoutManager.selectedPicture = null;
                // Scrolling stays disabled in SMALL mode and is re-enabled in the other modes.
                if (layoutManager.scaleMode != ScaleMode.SMALL) {
                    layoutManager.scrollView.setCanScroll(true);
                }
                // Stops any auto-scroll job launched by onMove.
                layoutManager.cancelScroll();
                // Only in MIDDLE mode, the release Y and the Y stored by onDown in minScale are
                // passed to switchScaleMode. A null event skips this step.
                if (motionEvent != null && layoutManager.scaleMode == ScaleMode.MIDDLE) {
                    layoutManager.switchScaleMode(motionEvent.getY(), layoutManager.minScale);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onDown(MotionEvent motionEvent, float x, float y) {
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0:
                EditStateFragment fragment = (EditStateFragment) obj;
                // Type 0 sets touchState TRUE here, and onUp and onCancel reset it to FALSE.
                fragment.getEditViewModel().touchState.setValue(Boolean.TRUE);
                return;
            default:
                SpliceLayoutManager layoutManager = (SpliceLayoutManager) obj;
                if (motionEvent != null) {
                    // The down Y is kept in minScale so onUp and onCancel can compare it with the
                    // release Y in switchScaleMode.
                    layoutManager.minScale = motionEvent.getY();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onUp(MotionEvent motionEvent) {
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0:
                EditStateFragment fragment = (EditStateFragment) obj;
                fragment.getEditViewModel().touchState.setValue(Boolean.FALSE);
                return;
            default:
                SpliceLayoutManager layoutManager = (SpliceLayoutManager) obj;
                // Same ending as onCancel: stop the animator, snap the picture, clear the
                // selection, restore scrolling, stop auto-scroll and possibly switch scale mode.
                ValueAnimator valueAnimator = layoutManager.animator;
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                }
                SplicePicture splicePicture = layoutManager.selectedPicture;
                if (splicePicture != null) {
                    ArrayList<SplicePicture> arrayList = layoutManager.pictures;
                    int indexOf = arrayList.indexOf(splicePicture);
                    if (indexOf == 0) {
                        View view = layoutManager.selectedPicture;
                        Intrinsics.checkNotNull(view);
                        view.setTranslationY(0.0f);
                        SplicePicture splicePicture2 = layoutManager.selectedPicture;
                        Intrinsics.checkNotNull(splicePicture2);
                        splicePicture2.setYOffset(0.0f);
                    } else {
                        SplicePicture splicePicture3 = arrayList.get(indexOf - 1);
                        View view2 = layoutManager.selectedPicture;
                        Intrinsics.checkNotNull(view2);
                        view2.setTranslationY(splicePicture3.getYOffset() + splicePicture3.getViewHeight());
                        SplicePicture splicePicture4 = layoutManager.selectedPicture;
                        Intrinsics.checkNotNull(splicePicture4);
                        View view3 = layoutManager.selectedPicture;
                        Intrinsics.checkNotNull(view3);
                        splicePicture4.setYOffset(view3.getTranslationY());
                    }
                    View view4 = layoutManager.selectedPicture;
                    if (view4 != null) {
                        view4.setAlpha(1.0f);
                    }
                }
                layoutManager.selectedPicture = null;
                if (layoutManager.scaleMode != ScaleMode.SMALL) {
                    layoutManager.scrollView.setCanScroll(true);
                }
                layoutManager.cancelScroll();
                if (motionEvent != null && layoutManager.scaleMode == ScaleMode.MIDDLE) {
                    layoutManager.switchScaleMode(motionEvent.getY(), layoutManager.minScale);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onMove(MotionEvent motionEvent, float dx, float dy) {
        Object obj = this.target;
        switch (this.type) {
            case 1:
                SpliceLayoutManager layoutManager = (SpliceLayoutManager) obj;
                SplicePicture splicePicture = layoutManager.selectedPicture;
                if (splicePicture != null && motionEvent != null) {
                    // The picture follows the finger, offset by initialScale. yOffset is copied
                    // from the new translation before swapWithNeighbor runs.
                    splicePicture.setTranslationY(motionEvent.getY() - layoutManager.initialScale);
                    SplicePicture splicePicture2 = layoutManager.selectedPicture;
                    Intrinsics.checkNotNull(splicePicture2);
                    View view = layoutManager.selectedPicture;
                    Intrinsics.checkNotNull(view);
                    splicePicture2.setYOffset(view.getTranslationY());
                    layoutManager.swapWithNeighbor();
                    // The touch point is converted from pictureContainer coordinates into
                    // scrollView coordinates so it can be compared with the scroll view's top and
                    // height.
                    PointF pointF = new PointF(motionEvent.getX(), motionEvent.getY());
                    FrameLayout pictureContainer = layoutManager.pictureContainer;
                    View scrollView = layoutManager.scrollView;
                    AppUtils.convertPointFromViewToView(pointF, pictureContainer, scrollView);
                    // Auto-scroll while the picture is dragged past the top or bottom edge
                    if (layoutManager.scaleMode == ScaleMode.MIDDLE) {
                        float y = pointF.y;
                        if (y < 0.0f) {
                            // Speed is the distance above the top divided by 25, truncated toward
                            // zero and capped at -10. For example, y = -100 gives -4, y = -400
                            // gives -16 capped to -10, and points less than 25 units above give 0.
                            int max = Math.max(-10, (int) (y - 0) / 25);
                            // The previous job is cancelled before a new one is launched on
                            // MainScope and kept in scrollJob, so this code keeps one auto-scroll
                            // running at a time.
                            layoutManager.cancelScroll();
                            layoutManager.scrollJob = kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.MainScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                                    (scope, continuation) -> AutoScrollCoroutineKt.autoScroll(layoutManager, max, continuation));
                        } else if (y > scrollView.getHeight()) {
                            // Below the bottom the speed is positive and capped at 10. For
                            // example, a scroll view 1000 high with y = 1150 gives 150 / 25 = 6.
                            int min = Math.min(10, (int) (pointF.y - scrollView.getHeight()) / 25);
                            layoutManager.cancelScroll();
                            layoutManager.scrollJob = kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.MainScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                                    (scope, continuation) -> AutoScrollCoroutineKt.autoScroll(layoutManager, min, continuation));
                        } else {
                            // Inside the visible range any running auto-scroll is stopped.
                            layoutManager.cancelScroll();
                        }
                    }
                }
                return;
            // Every type other than 1 ignores moves, so type 0 only reports down, up and cancel.
            default:
                return;
        }
    }
}
