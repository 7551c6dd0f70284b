/*
 * Turns touch gestures on the crop editor into either crop-rectangle edits or picture pan and zoom
 * requests. onDown picks a CropHandle by hit-testing four enlarged corner boxes and then the rect
 * itself, and snapshots cropView.cropRect into startRect. onMove, onTransform and onUp read that
 * handle and startRect, so onDown must run first for each gesture. Corner drags resize
 * cropView.cropRect in place while keeping the current aspect ratio. Other touches are forwarded
 * to the view's callback, cast to EditCropDragListener, and onUp starts a 300 ms settle animation.
 */
package com.prilaren.camcorder.edit;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.prilaren.camcorder.edit.fragment.EditCropDragListener;
import com.prilaren.camcorder.edit.fragment.EditCropFragment;
import com.prilaren.utils.AppUtils;
import com.prilaren.utils.MathUtil;

import app.gesture.TouchGestureHandler;
import kotlin.ranges.RangesKt;

public final class CropTouchHandler extends TouchGestureHandler {

    public final EditCropView cropView;

    /**
     * Chosen in onDown and kept until the next onDown, so onMove, onTransform and onUp of one
     * gesture all see the same value.
     */
    public CropHandle cropHandle = CropHandle.NONE;

    /**
     * Copy of cropRect taken at touch-down: corner drags are clamped against it, and onUp measures
     * the zoom and shift from it.
     */
    public final RectF startRect = new RectF();

    public CropTouchHandler(EditCropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public final void onDown(MotionEvent event, float x, float y) {
        int pointerX = Math.round(x);
        int pointerY = Math.round(y);
        // Corner hit boxes are handleW by handleH, anchored at the corners of the crop rect pushed
        // outward by the margin below, so a touch slightly outside the visible rect still grabs a
        // corner.
        int handleW = AppUtils.toRoundedInt(31);
        int handleH = AppUtils.toRoundedInt(29);
        RectF rect = cropView.cropRect;
        int l = Math.round(rect.left) - AppUtils.toRoundedInt(6);
        int t = Math.round(rect.top) - AppUtils.toRoundedInt(6);
        int r = Math.round(rect.right) + AppUtils.toRoundedInt(6);
        int b = Math.round(rect.bottom) + AppUtils.toRoundedInt(6);

        Rect leftTop = new Rect(l, t, l + handleW, t + handleH);
        Rect rightTop = new Rect(r - handleW, t, r, t + handleH);
        Rect leftBottom = new Rect(l, b - handleH, l + handleW, b);
        Rect rightBottom = new Rect(r - handleW, b - handleH, r, b);

        // Corners are tested before the rect itself, so a touch where a corner box overlaps the
        // interior picks the corner. A touch outside every box yields NONE, which later steps
        // treat like CENTER_PICTURE.
        if (leftTop.contains(pointerX, pointerY)) {
            cropHandle = CropHandle.LEFT_TOP;
        } else if (rightTop.contains(pointerX, pointerY)) {
            cropHandle = CropHandle.RIGHT_TOP;
        } else if (leftBottom.contains(pointerX, pointerY)) {
            cropHandle = CropHandle.LEFT_BOTTOM;
        } else if (rightBottom.contains(pointerX, pointerY)) {
            cropHandle = CropHandle.RIGHT_BOTTOM;
        } else if (rect.contains(pointerX, pointerY)) {
            cropHandle = CropHandle.CENTER_PICTURE;
        } else {
            cropHandle = CropHandle.NONE;
        }

        startRect.set(rect);
    }

    @Override
    public final void onMove(MotionEvent event, float dx, float dy) {
        // 确定符合比例的移动距离
        boolean posHori = Math.abs(dx) > Math.abs(dy * cropView.getCurrRatio().getRatioValue()); // 水平移动比较多
        float realDx = posHori ? dx : dy * cropView.getCurrRatio().getRatioValue();
        float realDy = posHori ? dx / cropView.getCurrRatio().getRatioValue() : dy;
        Log.e("TAG", "onOnePointerMoved: useDx = " + posHori + ", dx = " + dx + ", dy = " + dy + ", realDx = " + realDx + ", realDy = " + realDy);

        final RectF rect = cropView.cropRect;
        switch (cropHandle) {
            case LEFT_TOP:
                // Each edge stays between its start position and 80% of the start size inward, so
                // the crop can only shrink, down to 20% of its start size: with startRect left 0
                // and width 100, left stays within 0..80.
                float l = RangesKt.coerceIn(rect.left + realDx, startRect.left, startRect.left + startRect.width() * 0.8F);
                float t = RangesKt.coerceIn(rect.top + realDy, startRect.top, startRect.top + startRect.height() * 0.8F);
                rect.set(l, t, rect.right, rect.bottom);
                cropView.invalidate();
                break;
            case RIGHT_TOP:
                // For the two mixed corners the derived axis is negated, so width and height still
                // grow or shrink together: moving right raises top, and moving down pulls right
                // inward.
                t = RangesKt.coerceIn(rect.top + realDy * (posHori ? -1 : 1), startRect.top, startRect.top + startRect.height() * 0.8F);
                float r = RangesKt.coerceIn(rect.right + realDx * (posHori ? 1 : -1), startRect.right - startRect.width() * 0.8F, startRect.right);
                rect.set(rect.left, t, r, rect.bottom);
                cropView.invalidate();
                break;
            case LEFT_BOTTOM:
                l = RangesKt.coerceIn(rect.left + realDx * (posHori ? 1 : -1), startRect.left, startRect.left + startRect.width() * 0.8F);
                float b = RangesKt.coerceIn(rect.bottom + realDy * (posHori ? -1 : 1), startRect.bottom - startRect.height() * 0.8F, startRect.bottom);
                rect.set(l, rect.top, rect.right, b);
                cropView.invalidate();
                break;
            case RIGHT_BOTTOM:
                r = RangesKt.coerceIn(rect.right + realDx, startRect.right - startRect.width() * 0.8F, startRect.right);
                b = RangesKt.coerceIn(rect.bottom + realDy, startRect.bottom - startRect.height() * 0.8F, startRect.bottom);
                rect.set(rect.left, rect.top, r, b);
                cropView.invalidate();
                break;
            case CENTER_PICTURE:
            // A touch that is not on a corner pans the picture through onDragZoom with scale 1 and
            // the deltas negated, leaving cropRect untouched.
            case NONE:
                // 移动图片
                CropCallback callback = cropView.getCallback();
                if (callback != null) {
                    ((EditCropDragListener) callback).onDragZoom(1.0f, -dx, -dy);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTransform(float dx, float dy, float scale) {
        // Pinch zoom applies only when the gesture did not start on a corner, so a corner drag
        // never zooms the picture.
        if (cropHandle != CropHandle.CENTER_PICTURE && cropHandle != CropHandle.NONE) {
            return;
        }
        CropCallback callback = cropView.getCallback();
        if (callback != null) {
            ((EditCropDragListener) callback).onDragZoom(scale, -dx, -dy);
        }
    }

    @Override
    public final void onUp(MotionEvent event) {
        // 执行回弹
        if (cropHandle.compareTo(CropHandle.LEFT_TOP) >= 0 && cropHandle.compareTo(CropHandle.RIGHT_BOTTOM) <= 0) {
            final RectF rect = cropView.cropRect;
            RectF endRect = new RectF(rect);
            CropCallback callback = cropView.getCallback();
            if (callback != null) {
                ((EditCropDragListener) callback).fragment.editVM.getValue().setPlayingState(true);
            }
            CropCallback dragCallback = cropView.getCallback();
            if (dragCallback != null) {
                // The zoom is the start width over the dragged width, and the shift is the
                // distance between centres: shrinking a 100-wide rect to 80 gives sc 1.25.
                float sc = startRect.width() / endRect.width();
                float dx = endRect.centerX() - startRect.centerX();
                float dy = endRect.centerY() - startRect.centerY();
                ((EditCropDragListener) dragCallback).onDragZoom(sc, dx, dy);
            }
            // 执行回弹
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
            animator.setDuration(300);
            animator.addUpdateListener(new CropRectAnimationListener(endRect, this, cropView, 0));
            animator.start();
        } else if (cropHandle == CropHandle.CENTER_PICTURE || cropHandle == CropHandle.NONE) {
            CropCallback callback = cropView.getCallback();
            if (callback != null) {
                EditCropFragment fragment = ((EditCropDragListener) callback).fragment;
                RectF currentRect = fragment.editVM.getValue().cropRectFlow.getValue();
                // Resizes the normalized crop rect about its centre by 1/s, with s from
                // MathUtil.fitScale, then shifts it back inside 0..1 on each axis. For example, a
                // left of -0.1 and a right of 0.5 are offset by 0.1 to give 0..0.6.
                final float s = MathUtil.fitScale(currentRect.width(), currentRect.height(), 1.0F);
                float l = currentRect.centerX() - currentRect.width() / s / 2;
                float t = currentRect.centerY() - currentRect.height() / s / 2;
                float r = currentRect.centerX() + currentRect.width() / s / 2;
                float b = currentRect.centerY() + currentRect.height() / s / 2;
                RectF endRect = new RectF(l, t, r, b);
                if (endRect.left < 0) {
                    endRect.offset(-endRect.left, 0);
                } else if (endRect.right > 1f) {
                    endRect.offset(1f - endRect.right, 0);
                }
                if (endRect.top < 0) {
                    endRect.offset(0, -endRect.top);
                } else if (endRect.bottom > 1f) {
                    endRect.offset(0, 1f - endRect.bottom);
                }
                // 执行回弹
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
                animator.setDuration(300);
                // Mode 1 animates from currentRect to endRect through the fragment rather than
                // through the view.
                animator.addUpdateListener(new CropRectAnimationListener(currentRect, endRect, fragment, 1));
                animator.start();
            }
        }
    }
}
