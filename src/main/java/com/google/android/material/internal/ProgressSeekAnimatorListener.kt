/*
 * Drives views from a ValueAnimator's updates, with kind choosing how target and extra are cast
 * and used. Kinds 1 and 2 set a playback progress view's current time to the animated value and
 * redraw it, then seek once the animation reaches its end. Any other kind turns an animated
 * integer into ViewPager2 fake-drag steps, keeping the last value in a shared Ref.IntRef between
 * updates.
 */
package com.google.android.material.internal

import android.animation.ValueAnimator
import androidx.viewpager2.widget.ViewPager2
import com.prilaren.camcorder.edit.PlaybackProgressView
import com.prilaren.camcorder.edit.fragment.EditCutSeekListener
import com.prilaren.camcorder.edit.PlaybackProgressTouchHandler
import com.prilaren.camcorder.project.frag.ProjectCaptureCallback
import com.prilaren.camcorder.project.view.ProjectPlaybackProgressView
import com.prilaren.camcorder.project.view.PlaybackProgressGestureListener
import kotlin.jvm.internal.Ref

class ProgressSeekAnimatorListener(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val extra: Any?) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val first = target
        val second = extra
        when(kind){
            1->{
                val view = first as PlaybackProgressView
                val helper = second as PlaybackProgressTouchHandler
                // The animated value must be a Float; toLong drops the fraction, so 1234.9 becomes
                // 1234.
                view.currPlayTime = (animation.animatedValue as Float).toLong()
                view.invalidate()

                // The seek fires on the frame whose fraction is exactly 1, the end of the
                // animation, and goes to the touch time rather than the animated value.
                if (animation.animatedFraction == 1f) {
                    val callback = view.callback
                    if (callback != null) {
                        (callback as EditCutSeekListener).seekTo(helper.touchTime)
                    }
                }
            }
            2->{
                val view = first as ProjectPlaybackProgressView
                val listener = second as PlaybackProgressGestureListener
                view.currPlayTime = (animation.animatedValue as Float).toLong()
                view.invalidate()

                // The same end check applies here. The anchor time is divided by 1000 before the
                // seek, so 5000000 becomes 5000.
                if (animation.animatedFraction == 1f) {
                    val callback = view.callback
                    if (callback != null) {
                        (callback as ProjectCaptureCallback).fragment.captureVm.seekTo(listener.anchorTime / 1000L)
                    }
                }
            }
            else->{
                val ref = first as Ref.IntRef
                val viewPager = second as ViewPager2
                val temp = animation.animatedValue as Int
                // Only the change since the last update is dragged, negated. With ref at 0, values
                // 50 then 80 drag by -50 and then -30.
                viewPager.fakeDragBy(-(temp - ref.element).toFloat())
                ref.element = temp
            }
        }
    }
}
