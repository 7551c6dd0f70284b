/*
 * Posted work whose kind picks the owner: 0 resizes a PreviewPhotoViewOld's content to from by to,
 * and any other value runs a rotation step for a RotationController. For rotation, from is a
 * sequence token and to is the target angle, and the step runs only if the token still matches the
 * controller. It then resets the controller's single shared animator to 300 ms and adds one update
 * listener per non-empty group of items. For rotating views it also stores start and end
 * transforms, then starts the animator.
 */
package com.prilaren.camcorder.exoplayer.preview;

import android.animation.ValueAnimator;
import android.view.View;

import com.prilaren.camcorder.helper.ui.ControllerProgressListener;
import com.prilaren.camcorder.helper.ui.DirectionalProgressListener;
import com.prilaren.camcorder.helper.ui.ModeAnimatorUpdateListener;
import com.prilaren.camcorder.helper.ui.RotationAnimatorListener;
import com.prilaren.camcorder.helper.ui.RotationController;
import com.prilaren.camcorder.helper.ui.ViewAnimationTarget;
import com.prilaren.camcorder.helper.ui.ViewRotationHolder;
import com.prilaren.camcorder.helper.ui.ViewTransform;

import java.util.Iterator;
import java.util.List;

public final class PreviewUpdateRunnable implements Runnable {

    public final int kind;
    public final Object owner;
    public final int from;
    public final int to;

    /**
     * Arguments arrive in the order from, to, kind, owner, unlike the field order; swapping from
     * and to would pass the wrong values.
     */
    public PreviewUpdateRunnable(int from, int to, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.from = from;
        this.to = to;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int to = this.to;
        int from = this.from;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                PreviewPhotoViewOld old = (PreviewPhotoViewOld) owner;
                int i = PreviewPhotoViewOld.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(old, "this$0");
                // Here from and to are the content width and height.
                old.updateContentSize(from, to);
                return;
            }
            default:
                RotationController controller = (RotationController) owner;
                // If the token no longer equals controller.sequence, the step does nothing: the
                // animator is not touched and nothing moves.
                if (from == controller.sequence) {
                    controller.targetAngle = -1;
                    controller.rotation = to;
                    ValueAnimator animator = controller.animator;
                    // Listeners are removed before cancel(), because cancel() calls end and cancel
                    // callbacks, and the previous rotation's listeners must not fire while this
                    // one is set up.
                    animator.removeAllListeners();
                    animator.removeAllUpdateListeners();
                    animator.cancel();
                    animator.setDuration(300L);
                    float toAngle = to;
                    // The target angle is adjusted against the controller's base rotation before
                    // the mode listener gets it along with the raw target.
                    int adjusted = RotationController.adjustAngle(toAngle, (int) controller.baseRotation);
                    animator.addUpdateListener(new ModeAnimatorUpdateListener(toAngle, adjusted, controller));
                    List unusedViews = controller.unusedViews;
                    if (!unusedViews.isEmpty()) {
                        float progress = controller.progress;
                        // Flags whether the target angle equals the last angle; that flag picks a
                        // directional progress listener over a full controller progress listener
                        // for group 0.
                        int unchanged = controller.lastAngle == to ? 1 : 0;
                        Iterator iterator = unusedViews.iterator();
                        if (iterator.hasNext()) {
                            android.support.v4.media.ExpressionHelpers.castToRemovedType(iterator.next());
                            throw null;
                        }
                        if (unchanged != 0) {
                            animator.addUpdateListener(new DirectionalProgressListener(progress, 0, controller));
                        } else {
                            animator.addUpdateListener(new ControllerProgressListener(controller, progress, to, 0));
                        }
                    }
                    List pendingItems = controller.pendingItems;
                    if (!pendingItems.isEmpty()) {
                        // Flag is 1 when the last angle and the target are both 270 or both not
                        // 270: 0 to 90 gives 1 (directional listener), and 270 to 0 gives 0
                        // (controller listener for group 1).
                        int unchanged = (controller.lastAngle == 270 ? 1 : 0) == (to == 270 ? 1 : 0) ? 1 : 0;
                        float progress = controller.progress;
                        Iterator iterator = pendingItems.iterator();
                        if (iterator.hasNext()) {
                            android.support.v4.media.ExpressionHelpers.castToRemovedType(iterator.next());
                            throw null;
                        }
                        if (unchanged != 0) {
                            animator.addUpdateListener(new DirectionalProgressListener(progress, 1, controller));
                        } else {
                            animator.addUpdateListener(new ControllerProgressListener(controller, progress, to, 1));
                        }
                    }
                    List rotationItems = controller.rotationItems;
                    if (!rotationItems.isEmpty()) {
                        for (ViewRotationHolder holder : (List<ViewRotationHolder>) rotationItems) {
                            View view = holder.view;
                            // Shown views get all three transforms computed when any is missing.
                            // Hidden views that lack the full set are skipped, and hidden views
                            // that have it still take part.
                            if (view.isShown()) {
                                if (!(holder.portraitInfo != null && holder.reverseInfo != null && holder.landscapeInfo != null ? true : false)) {
                                    View parent = (View) view.getParent();
                                    int measuredWidth = parent.getMeasuredWidth();
                                    int measuredHeight = parent.getMeasuredHeight();
                                    float x = view.getX();
                                    float y = view.getY();
                                    int viewWidth = view.getMeasuredWidth();
                                    int viewHeight = view.getMeasuredHeight();
                                    // Portrait is the identity transform: no rotation and no
                                    // translation.
                                    holder.portraitInfo = new ViewTransform(0.0f, 0.0f, 0.0f);
                                    float halfHeight, centerY, centerX, parentWidth, centerXRatio, parentHeight;
                                    // With centerX = x + w/2 and centerY = y + h/2, landscape is
                                    // 270 degrees. Its translationX is centerY - centerX, and its
                                    // translationY is (1 - centerX/parentWidth) * parentHeight -
                                    // centerY. In a 1000x2000 parent, a 200x100 view at (100,200)
                                    // gives centers 200 and 250, so tx = 50 and ty = 0.8*2000 -
                                    // 250 = 1350.
                                    holder.landscapeInfo = new ViewTransform(270.0f, (centerY = y + (halfHeight = (float) viewHeight / 2.0f)) - (centerX = (float) viewWidth / 2.0f + x), ((1.0f - (centerXRatio = centerX / (parentWidth = (float) measuredWidth))) * (parentHeight = (float) measuredHeight)) - centerY);
                                    // Ninety degrees, with tx = parentWidth - y - halfHeight -
                                    // centerX and ty = centerX/parentWidth * parentHeight -
                                    // centerY. For the same view that is 1000 - 200 - 50 - 200 =
                                    // 550 and 0.2*2000 - 250 = 150.
                                    holder.reverseInfo = new ViewTransform(90.0f, parentWidth - y - halfHeight - centerX, (centerXRatio * parentHeight) - centerY);
                                }
                            } else if (!(holder.portraitInfo != null && holder.reverseInfo != null && holder.landscapeInfo != null ? true : false)) {
                                continue;
                            }
                            // The start transform is created once per holder and then overwritten
                            // on each rotation.
                            if (holder.startInfo == null) {
                                holder.startInfo = new ViewTransform();
                            }
                            // The start point is the view's current rotation, adjusted against the
                            // target, together with its current translation. A rotation that
                            // begins mid-animation therefore continues from where the view is.
                            holder.startInfo.angle = RotationController.adjustAngle(toAngle, (int) view.getRotation());
                            holder.startInfo.translationX = view.getTranslationX();
                            holder.startInfo.translationY = view.getTranslationY();
                            // 0 picks portrait, 90 the reverse transform and 270 landscape; any
                            // other angle leaves endInfo as it was.
                            if (to != 0) {
                                if (to != 90) {
                                    if (to == 270) {
                                        holder.endInfo = holder.landscapeInfo;
                                    }
                                } else {
                                    holder.endInfo = holder.reverseInfo;
                                }
                            } else {
                                holder.endInfo = holder.portraitInfo;
                            }
                        }
                        // One listener drives all rotation holders and is added once, after every
                        // start and end transform is set.
                        animator.addUpdateListener(new RotationAnimatorListener(controller, 0));
                    }
                    List targets = controller.targets;
                    if (!targets.isEmpty()) {
                        for (ViewAnimationTarget target : (List<ViewAnimationTarget>) targets) {
                            // Each target is told the new angle before the animator starts; its
                            // listener then drives the frames.
                            target.applyRotation(to);
                        }
                        animator.addUpdateListener(new RotationAnimatorListener(controller, 1));
                    }
                    // The animator starts only after all listeners for the non-empty groups have
                    // been added.
                    animator.start();
                }
                return;
        }
    }
}
