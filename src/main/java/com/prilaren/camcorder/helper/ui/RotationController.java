/*
 * Holds the views and animation targets that turn with the device orientation, plus a shared
 * 0-to-1 animator. scheduleRotation turns a sensor angle into a snapped target and posts a delayed
 * PreviewUpdateRunnable that carries a fresh sequence number. Targets added later are placed
 * straight at the layout for the current rotation.
 */
package com.prilaren.camcorder.helper.ui;

import android.animation.ValueAnimator;
import android.view.View;

import com.prilaren.camcorder.exoplayer.preview.PreviewUpdateRunnable;
import com.prilaren.utils.AppUtils;
import com.prilaren.utils.ThreadUtil;

import java.util.LinkedList;

public final class RotationController {

    public final LinkedList<View> views = new LinkedList<>();

    public final LinkedList<View> unusedViews = new LinkedList<>();

    /**
     * Read by RotationAnimatorListener in mode 0 on every animation frame.
     */
    public final LinkedList<ViewRotationHolder> rotationItems = new LinkedList<>();

    public final LinkedList<ViewRotationHolder> pendingItems = new LinkedList<>();

    public final LinkedList<ViewAnimationTarget> targets = new LinkedList<>();

    public final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

    public float progress;

    /* 当前旋转值 */
    public int rotation = 0;

    /**
     * Rotation applied to each view when it is added.
     */
    public float baseRotation = 0;

    /* 下一个旋转值 */
    public int targetAngle;

    public int lastAngle;

    public int sequence = 0;

    /**
     * Shifts angle by 360 when it is more than 180 degrees from start, so the turn takes the short
     * way: start 350 and angle 10 give 370, while start 10 and angle 350 give -10.
     */
    public static int adjustAngle(float start, int angle) {
        if (Math.abs(start - angle) > 180f) {
            if (angle < start) {
                angle += 360;
            } else {
                angle -= 360;
            }
        }
        return angle;
    }

    public final void scheduleRotation(float newRotation) {
        // Converts the stored rotation into the opposite direction, e.g. 90 becomes 270 and 0
        // stays 0; snapped converts the result back the same way.
        float baseAngle = (360 - rotation) % 360;
        int rotated = AppUtils.snapRotation((int) newRotation, (int) baseAngle);

        int snapped = (360 - rotated) % 360;

        // targetAngle -1 means nothing is pending, so the current rotation is compared instead; a
        // repeated angle schedules nothing.
        if ((targetAngle == -1 && rotation == snapped) ||
                (targetAngle != -1 && targetAngle == snapped)) {
            return;
        }

        targetAngle = snapped;

        // Every accepted change gets a new sequence number, which is passed along with the snapped
        // angle to a task run on the main thread after 300 ms.
        final int seq = ++sequence;
        ThreadUtil.runOnMainDelayed(new PreviewUpdateRunnable(seq, snapped, 1, this), 300L);
    }

    public final void addViews(View... inits) {
        for (View view : inits) {
            views.add(view);
            view.setRotation(baseRotation);
        }
    }

    /** addViews under the name the camera screens' deferred tasks call it by. */
    public final void addRotateViews(View... rotateViews) {
        addViews(rotateViews);
    }

    public final void addTargets(ViewAnimationTarget... targets) {
        for (ViewAnimationTarget target : targets) {
            // The rotation is applied first so that applyProgress(1f) can jump the view straight
            // to the end layout with no visible animation.
            target.applyRotation(rotation);
            target.applyProgress(1f);

            this.targets.add(target);
        }
    }

    /**
     * Removal uses equals, so only that exact target instance leaves the list.
     */
    public final void removeTarget(RotationLayoutState target) {
        targets.remove(target);
    }
}
