/*
 * Draws a row of rounded segments, one per video, inside horizontal margins. Each setter stores
 * its value and invalidates, so onDraw recomputes the layout from the view's current width and
 * height. The gap between segments is a quarter of the margin.
 */
package com.prilaren.camcorder.gpflash.flash

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * One bar segment per video of the flash screen: pages before the current one are full, the
 * current one fills with its playing progress, later ones are empty.
 */
class FlashProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var videoNum = 0
    private var currIndex = 0
    private var progress = 0f
    private var margin = 0f
    private val rect = RectF()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x4DFFFFFF }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    fun setMargin(margin: Float) {
        this.margin = margin
        invalidate()
    }

    fun setVideoNum(num: Int) {
        videoNum = num
        invalidate()
    }

    fun setCurrPlayingIndex(index: Int) {
        currIndex = index
        invalidate()
    }

    fun setPlayingProgress(progress: Float) {
        // Clamping keeps the current segment's fill within its track.
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A count of zero or below draws nothing, which also keeps the segment width from dividing
        // by zero.
        if (videoNum <= 0) return
        val gap = margin / 4
        // Example: width 300, margin 20, 3 videos gives gap 5 and segment (300 - 40 - 10) / 3 =
        // 83.33, starting at 20, 108.33 and 196.67.
        val segment = (width - margin * 2 - gap * (videoNum - 1)) / videoNum
        // A radius of half the height gives fully round ends.
        val radius = height / 2f
        for (i in 0 until videoNum) {
            val left = margin + i * (segment + gap)
            rect.set(left, 0f, left + segment, height.toFloat())
            canvas.drawRoundRect(rect, radius, radius, trackPaint)
            val fill = when {
                i < currIndex -> 1f
                i == currIndex -> progress
                else -> 0f
            }
            if (fill > 0f) {
                // Only the right edge of the reused rect shrinks; progress 0.5 fills 41.67 of an
                // 83.33 segment.
                rect.right = left + segment * fill
                canvas.drawRoundRect(rect, radius, radius, fillPaint)
            }
        }
    }
}
