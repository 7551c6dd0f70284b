/*
 * Implements a vertical exposure-compensation slider: a light icon rides along the track at a
 * height set by progress (0..1), and two slices of a bar bitmap fill the track above and below it.
 * A touch-down is accepted only on the icon; it stops the fade-out of the focus indicator and
 * exposure view so both stay visible. Each move turns drag distance into a progress change, maps
 * progress into the exposure range and, when the whole index changes, sends it to the camera and
 * updates the value text. Lifting or cancelling schedules both views to hide and logs an analytics
 * event. progress and lastTouchY are the state shared between drawing and touch handling.
 */
package com.prilaren.camcorder.camerakit.view.exposure

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.bumptech.glide.Analytics
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.view.CameraHelpCallbackImpl
import com.prilaren.camcorder.camerakit.view.ExposureCallbackAdapter
import com.prilaren.camcorder.helper.dp
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

@SuppressLint("ViewConstructor")
class ExposureBar(
    context: Context, attrs: AttributeSet?
) : View(context, attrs, 0) {

    private val lightIcon: Drawable = context.resources.getDrawable(R.drawable.icon_light)
    /**
     * Icon height in pixels; icon centers stay within half of this from each end of the track.
     */
    private val indicatorSize = 32.dp
    private val lightBarWidth = 6.dp
    private val trackLength = 100.dp

    /**
     * Decoded on an IO coroutine in init; until it is set, onDraw draws only the icon.
     */
    private var lightBarBitmap: Bitmap? = null
    private val srcRect = Rect()
    private val dstRect = Rect()

    var progress: Float = 0.5f
        set(value) {
            field = value
            // Clamps to 0..1, so 1.3 becomes 1 and -0.2 becomes 0; each change redraws.
            field = value.coerceAtMost(1f).coerceAtLeast(0f)
            invalidate()
        }

    /**
     * Y of the previous accepted event, used as the base for the next move delta.
     */
    private var lastTouchY: Float = 0f
    var callback: ExposureListener? = null

    init {
        CoroutineScope(Dispatchers.IO).launch {
            lightBarBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.icon_light_bar)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Icon center; with progress 0.5 it is 16dp + 50dp = 66dp, so the icon spans 50dp to 82dp.
        val y = indicatorSize / 2 + progress * trackLength
        val indicatorRect = lightIcon.let {
            it.setBounds(0, (y - indicatorSize / 2).toInt(), width, (y + indicatorSize / 2).toInt())
            it.draw(canvas)
            it.bounds
        }

        lightBarBitmap?.let {
            // Bitmap pixels per destination pixel across the bar; the source heights below are
            // scaled by the same factor, so the slices are not stretched.
            val barScale = 1.0f * it.width / lightBarWidth

            val x0 = (width - lightBarWidth) / 2
            val x1 = (width + lightBarWidth) / 2
            val y0 = indicatorSize / 2
            val y1 = indicatorRect.top

            val flash0Rect = dstRect.apply {
                set(x0, y0, x1, y1)
            }
            // The upper segment shows the top part of the bitmap, as tall as the gap from the
            // track top to the icon top.
            val flashRect0SrcRect = srcRect.apply {
                set(0, 0, it.width, (flash0Rect.height() * barScale).toInt())
            }
            // dstRect and srcRect are reused for the lower segment, so this draw must come before
            // they are reset.
            canvas.drawBitmap(it, flashRect0SrcRect, flash0Rect, null)

            val x2 = (width - lightBarWidth) / 2
            val x3 = (width + lightBarWidth) / 2
            val y2 = indicatorRect.bottom
            val y3 = height - indicatorSize / 2

            val flash1Rect = dstRect.apply {
                set(x2, y2, x3, y3)
            }
            // The lower segment takes the bottom part of the bitmap, so the bitmap's bottom edge
            // lines up with the track's lower end.
            val flashRect1SrcRect = srcRect.apply {
                set(0, (it.height - flash1Rect.height() * barScale).toInt(), it.width, it.height)
            }
            canvas.drawBitmap(it, flashRect1SrcRect, flash1Rect, null)
        }

        super.onDraw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        val viewLength = indicatorSize
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                val touchY = ev.y
                val halfLength = (viewLength / 2).toFloat()
                // Icon center from the view height, e.g. height 232dp and progress 0.5 give 100dp
                // + 16dp = 116dp; a touch within 16dp of it is accepted.
                val center = (height - viewLength) * progress + halfLength
                if (abs(touchY - center) < halfLength) {
                    // callback must be an ExposureBarCallback and the view callback an
                    // ExposureCallbackAdapter, or these casts throw.
                    callback?.let { listener ->
                        (listener as ExposureBarCallback).exposureView.callback?.let { viewCallback ->
                            val focusView = (viewCallback as ExposureCallbackAdapter).focusView

                            // 取消渐隐，保持对焦框完全可见
                            val focusFade = focusView.focusIndicatorFade
                            val indicator = focusView.focusIndicator
                            focusFade.animator?.cancel()
                            focusFade.animator = null
                            indicator.alpha = 1.0f
                            focusFade.fadeVersion++

                            // 取消渐隐，保持曝光视图完全可见
                            val exposureView = focusView.exposureView
                            val exposureFade = focusView.exposureViewFade
                            exposureFade.animator?.cancel()
                            exposureFade.animator = null
                            exposureView.alpha = 1.0f
                            exposureFade.fadeVersion++
                        }
                    }
                } else {
                    // Rejecting the down event means this view gets no moves or up for that
                    // gesture, and lastTouchY is left unchanged.
                    return false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val delta = ev.y - lastTouchY
                // Fraction of the usable track covered by the drag; with 400px usable, an 80px
                // drag gives 0.2 and progress moves by 0.1.
                val deltaRate = delta / (height - viewLength)
                // 调整速度系数
                progress += deltaRate * 0.5f

                // update the exposure view and the camera's exposure compensation
                callback?.let { listener ->
                    val value = progress
                    val exposureView = (listener as ExposureBarCallback).exposureView
                    val upper = exposureView.exposureRange.upper
                    val lower = exposureView.exposureRange.lower
                    // Progress 0 maps to the upper bound: with range -6..6 and progress 0.25,
                    // offset = 0.75 * 12 = 9 and index = 3.
                    val offset = (1.0f - value) * (upper - lower)
                    // toInt truncates toward zero, so -6 + 2.5 = -3.5 gives -3.
                    val index = (lower.toFloat() + offset).toInt()
                    // The camera and the text change only when the whole index changes, not on
                    // every move.
                    if (index != exposureView.exposureIndex) {
                        exposureView.exposureIndex = index
                        exposureView.callback?.let { viewCallback ->
                            val helpCallback = (viewCallback as ExposureCallbackAdapter).focusView.cameraHelpCallback
                            if (helpCallback != null) {
                                (helpCallback as CameraHelpCallbackImpl).host.camera?.cameraControl
                                    ?.setExposureCompensationIndex(exposureView.exposureIndex)
                            }
                        }
                        val exposureValue = exposureView.exposureStep * index
                        // With step 0.5, index 3 shows "+1.5", index -2 shows "-1.0" and index 0
                        // shows "0.0"; Locale.US keeps the dot as the decimal separator.
                        val sign = if (exposureValue > 0.0f) "+" else ""
                        val formatted = String.format(Locale.US, "%.1f", exposureValue)
                        exposureView.binding.valueText.text = sign + formatted
                    }
                }

                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                callback?.let { listener ->
                    (listener as ExposureBarCallback).exposureView.callback?.let { viewCallback ->
                        val focusView = (viewCallback as ExposureCallbackAdapter).focusView
                        val focusFade = focusView.focusIndicatorFade
                        focusFade.hideDelayed(focusView.focusIndicator, null, focusFade.hideDelay)
                        val exposureFade = focusView.exposureViewFade
                        exposureFade.hideDelayed(focusView.exposureView, null, exposureFade.hideDelay)
                    }

                    Analytics.logHome("首页_曝光补偿")
                }
            }
        }

        // Reached by every event except a rejected down, so a move measures its delta from the
        // previous event.
        lastTouchY = ev.y
        return true
    }
}
