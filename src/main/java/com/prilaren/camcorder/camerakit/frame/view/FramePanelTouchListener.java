/*
 * Detects taps on a panel view shaped as an arc and triggers an animation on the owning screen.
 * Mode 0 calls FramePanel.startAnimation and any other mode calls CameraPanel.animateSlideIn, so
 * fragment must be of the matching type or the cast throws. A gesture counts as a tap only if
 * ACTION_DOWN lands outside the arc and no ACTION_MOVE drifts more than 3 pixels from the down
 * point on either axis. downX, downY and tapped carry this state from one event of a gesture to
 * the next.
 */
package com.prilaren.camcorder.camerakit.frame.view;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.prilaren.camcorder.camerakit.view.CameraPanel;
import com.prilaren.camcorder.fragment.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FramePanelTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;
    public final BaseFragment fragment;
    public final int mode;
    public boolean tapped;

    public FramePanelTouchListener(BaseFragment baseFragment, int i) {
        this.mode = i;
        this.fragment = baseFragment;
        this.tapped = true;
    }

    // The arc's centre lies below the view; a touch farther away than the radius is outside the arc
    public final boolean isTouchOutside(float x, float y, float width) {
        // Example with width 265: radius = 465 × 265 / 265 = 465, and the centre is (132.5, 465).
        // A touch at (132.5, 0) is exactly 465 away, which is not greater, so it counts as inside.
        // A touch at (0, 0) is about 483.5 away and counts as outside.
        float ratio;
        switch (this.mode) {
            case 0:
                ratio = 465.0f;
                break;
            default:
                ratio = 465.0f;
                break;
        }
        float radius = (ratio * width) / 265.0f;
        return com.prilaren.utils.AppUtils.pointDistance(new PointF(width / 2, radius), new PointF(x, y)) > radius;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(motionEvent, "event");
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                int actionMasked = motionEvent.getActionMasked();
                if (actionMasked != MotionEvent.ACTION_DOWN) {
                    if (actionMasked != MotionEvent.ACTION_UP) {
                        if (actionMasked == MotionEvent.ACTION_MOVE && (Math.abs(x - this.downX) > 3.0f || Math.abs(y - this.downY) > 3.0f)) {
                            this.tapped = false;
                        }
                    } else if (this.tapped) {
                        FramePanel framePanel = (FramePanel) this.fragment;
                        int itemSize = FramePanel.ITEM_SIZE_DP;
                        framePanel.startAnimation();
                    }
                } else {
                    this.downX = x;
                    this.downY = y;
                    float width = view.getWidth();
                    view.getHeight();
                    // A DOWN outside the arc arms the tap. A DOWN inside the arc leaves tapped
                    // false, so that gesture never triggers.
                    this.tapped = isTouchOutside(x, y, width);
                }
                // Returning true for every action keeps the view receiving the rest of the
                // gesture, including MOVE and UP.
                return true;
            default:
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(motionEvent, "event");
                float x2 = motionEvent.getX();
                float y2 = motionEvent.getY();
                int actionMasked2 = motionEvent.getActionMasked();
                if (actionMasked2 != MotionEvent.ACTION_DOWN) {
                    if (actionMasked2 != MotionEvent.ACTION_UP) {
                        if (actionMasked2 == MotionEvent.ACTION_MOVE && (Math.abs(x2 - this.downX) > 3.0f || Math.abs(y2 - this.downY) > 3.0f)) {
                            this.tapped = false;
                        }
                    } else if (this.tapped) {
                        ((CameraPanel) this.fragment).animateSlideIn();
                    }
                } else {
                    this.downX = x2;
                    this.downY = y2;
                    float width2 = view.getWidth();
                    view.getHeight();
                    this.tapped = isTouchOutside(x2, y2, width2);
                }
                return true;
        }
    }
}
