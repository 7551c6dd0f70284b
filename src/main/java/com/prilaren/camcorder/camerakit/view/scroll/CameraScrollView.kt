/*
 * Makes horizontal scrolling drive camera zoom: the scroll offset divided by contentWidth is the
 * zoom progress. While a finger is down, each scroll change maps that progress to a zoom of 1 to
 * 10 and starts a 500 ms animation from the current preview scale, cancelling any earlier one.
 * Scrolls after the finger lifts, or from setProgress, change the position without starting zoom
 * animations. onScrollListener must be a CameraFragmentHolder.
 */
package com.prilaren.camcorder.camerakit.view.scroll

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import com.airbnb.lottie.ViewAnimatorListener
import com.bumptech.glide.Analytics
import com.prilaren.camcorder.activity.SwitchingAnimatorListener
import com.prilaren.camcorder.camerakit.frag.CameraFragmentHolder
import com.prilaren.camcorder.camerakit.frag.CameraInterpolator
import com.prilaren.camcorder.camerakit.frag.ZoomAnimatorListener

class CameraScrollView(
    context: Context,
    attrs: AttributeSet?
) : HorizontalScrollView(context, attrs, 0, 0) {

    var count = 100

    var viewWidth = 0

    var contentWidth = 0

    private var touchReleased = true

    var onScrollListener: ScrollProgressListener? = null

    fun setProgress(progress: Float) {
        // Progress 0.3 with contentWidth 1000 scrolls to x = 300.
        scrollTo((contentWidth * progress).toInt(), 0)
    }

    override fun fling(velocityX: Int) {
        // Integer division leaves little fling; a velocity of 8000 becomes 0.
        super.fling(velocityX / 10000)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // False only between a down and its up or cancel, so scroll changes that do not come from
        // the finger are ignored here.
        if (!touchReleased) {
            onScrollListener?.let { listener ->
                val progress = getProgress()
                val fragment = (listener as CameraFragmentHolder).fragment
                fragment.setCurZoom(progress)
                // 将滚动进度映射到 1~10 的缩放值
                val target = progress * 9.0f + 1.0f
                Log.e("TAG", "animation value changed: " + fragment.previewScale + ", " + target)
                // The new animation starts from previewScale, wherever the cancelled one left it,
                // so quick scrolls chain without a jump.
                fragment.zoomAnimator?.cancel()
                val animator = ValueAnimator.ofFloat(fragment.previewScale, target)
                val start = fragment.previewScale
                animator.interpolator = CameraInterpolator(0)
                animator.repeatCount = 0
                animator.duration = 500L
                animator.addUpdateListener(ViewAnimatorListener(fragment, 2))
                animator.addListener(SwitchingAnimatorListener(fragment, 1))
                animator.addListener(ZoomAnimatorListener(animator, fragment, start, target))
                fragment.zoomAnimator = animator
                fragment.startTimeMillis = System.currentTimeMillis()
                fragment.zoomAnimator?.start()
            }
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return super.onTouchEvent(ev)
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            touchReleased = false

            onScrollListener?.let { owner ->
                if ((owner as CameraFragmentHolder).fragment.isRecordingVideo()) {
                    Analytics.logHome("首页_录中_缩放_滚轮")
                    Analytics.logHome("首页_录中_缩放")
                }
            }
        } else if (ev.actionMasked == MotionEvent.ACTION_UP) {
            touchReleased = true
        } else if (ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            touchReleased = true
        }
        return super.onTouchEvent(ev)
    }

    fun getProgress(): Float {
        // Without this guard the division would give NaN before contentWidth is known.
        if (contentWidth == 0) {
            return 0f
        }
        return scrollX.toFloat().div(contentWidth).coerceAtMost(1f).coerceAtLeast(0f)
    }
}
