/*
 * Drives a crop rectangle animation by blending each edge of baseRect toward another rectangle by
 * the animator's Float fraction, then writing the result into the edit view model. The mode picks
 * how target and host are cast and which view model call receives the rectangle, so the two must
 * match it or the casts throw ClassCastException.
 */
package com.prilaren.camcorder.edit

import android.animation.ValueAnimator
import android.graphics.RectF
import com.prilaren.camcorder.edit.fragment.EditCropDragListener
import com.prilaren.camcorder.edit.fragment.EditCropFragment
import com.prilaren.camcorder.edit.vm.EditVM

class CropRectAnimationListener(val baseRect: RectF,
                                val target: Any,
                                val host: Any,
                                val mode: Int,)
    : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            // Edges move from baseRect toward the touch handler's startRect; with baseRect.left
            // 100, start.left 0 and fraction 0.5, left becomes 50. Playback is then forced off
            // after the rectangle is applied.
            0 -> {
                val target = target as CropTouchHandler
                val host = host as EditCropView
                val start = target.startRect
                val left = baseRect.left + (start.left - baseRect.left) * (animation.animatedValue as Float)
                val top = baseRect.top + (start.top - baseRect.top) * (animation.animatedValue as Float)
                val right = baseRect.right + (start.right - baseRect.right) * (animation.animatedValue as Float)
                val bottom = baseRect.bottom + (start.bottom - baseRect.bottom) * (animation.animatedValue as Float)
                host.callback?.let {
                    (it as EditCropDragListener).fragment.editVM.value.applyCropRect(
                        left, top, right, bottom
                    )
                }
                host.callback?.let {
                    (it as EditCropDragListener).fragment.editVM.value.setPlayingState(false)
                }
            }
            else -> {
                // Same blend, but toward the given RectF, with the fragment's view model receiving
                // a new RectF through setCropRect with the flag set to true.
                val target = target as RectF
                val host = host as EditCropFragment
                val left = baseRect.left + (target.left - baseRect.left) * (animation.animatedValue as Float)
                val top = baseRect.top + (target.top - baseRect.top) * (animation.animatedValue as Float)
                val right = baseRect.right + (target.right - baseRect.right) * (animation.animatedValue as Float)
                val bottom = baseRect.bottom + (target.bottom - baseRect.bottom) * (animation.animatedValue as Float)
                val value: EditVM = host.editVM.value
                value.setCropRect(RectF(left, top, right, bottom), true)
            }
        }
    }
}
