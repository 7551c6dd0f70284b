/*
 * Draws a horizontally scrolling playback timeline with the current play time pinned to the view's
 * horizontal center: a tick ruler with time labels, a strip of square thumbnails and a fixed bar
 * drawable on top. All times are microseconds, and one second spans viewWidthPercentagePerSecond
 * of the view width. Callers set currPlayTime, totalTime, frameRate and thumbnails, and onDraw
 * derives every position from them on each pass. Touches go to CameraTouchListener, and the
 * gesture logic lives in the PlaybackProgressGestureListener built here.
 */
package com.prilaren.camcorder.project.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.content.res.AppCompatResources

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.view.CameraTouchListener
import com.prilaren.camcorder.helper.dp

import app.callback2.ThumbnailFrame

import java.util.Locale

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.round
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.time.Duration.Companion.seconds

@SuppressLint("ClickableViewAccessibility")
class ProjectPlaybackProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0, 0) {
    companion object {
        private val srcInXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    /**
     * The software layer gives this view its own bitmap, so the SRC_IN mode used for thumbnails
     * composites only against what onDraw has already drawn.
     */
    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    var callback: PlaybackProgressCallback? = null
        set(value) {
            field = value
            invalidate()
        }

    var adjusting = false
    /**
     * Microseconds, like currPlayTime and the thumbnail timestamps; onDraw treats it as the right
     * end of both the ruler and the thumbnail strip.
     */
    var totalTime = 1.seconds.inWholeMicroseconds
    var currPlayTime = 0L
    var startPlayTime = 0L
    /**
     * Takes totalTime's value at construction only; later changes to totalTime do not update it.
     */
    var endPlayTime = totalTime
    /**
     * Frames per second, used only in frame mode to turn the per-second width into a per-frame
     * tick spacing.
     */
    var frameRate = 30f

    // 当设置时间轴长短变化
    var viewWidthPercentagePerSecond = 0.15f // 15%
        set(value) {
            field = value
            invalidate()
        }
    // 缩略图列表
    val thumbnails = ArrayList<ThumbnailFrame>()

    /**
     * May be null, and then the ?. calls at the end of onDraw draw no bar.
     */
    private val barDrawable = AppCompatResources.getDrawable(context, R.drawable.bar_edit_timecut_2)

    private val textPaint = Paint().apply {
        textAlign = Paint.Align.CENTER
        textSize = 10.dp.toFloat()
        color = Color.parseColor("#393D4B")
        style = Paint.Style.FILL
    }

    private val bitmapPaint = Paint().apply {
        color = Color.WHITE
    }

    init {
        setOnTouchListener(CameraTouchListener(this, 5))
    }

    private val barRect = RectF() // 缩略图背景区域
    private val destRect = Rect()
    private val srcRect = Rect()

    private val touchHandler = PlaybackProgressGestureListener(this)

    /** The gesture handler this view's touch listener passes its events to. */
    fun getTouchHandler(): PlaybackProgressGestureListener = touchHandler

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // These give pixels per second and the x of time zero, chosen so that currPlayTime lands
        // on width / 2. Example: width 1000 at 0.15 gives 150 px/s, and at currPlayTime 2,000,000
        // time zero sits at 500 - 300 = 200.
        val contentWidth = width * viewWidthPercentagePerSecond
        val timeFlagWidth = contentWidth / frameRate
        val timeFlagPosition = width / 2 - contentWidth / 1_000_000f * currPlayTime

        // ruler line
        val enableFrameFast = contentWidth >= 600f
        // At 600 px or more per second the ruler counts frames instead of seconds, and each unit
        // is then timeFlagWidth wide (600 / 30 fps = 20 px).
        var timeScaleWidth = if(enableFrameFast) timeFlagWidth.toFloat() else contentWidth.toFloat()
        // 每个主刻度至少占300像素
        var majorScaleLength = ceil(300 / timeScaleWidth).roundToInt()
        // A labelled major interval spans a whole number of units and at least 300 px. At 150 px/s
        // that is 2 s and 300 px; at 20 px per frame it is 15 frames and 300 px.
        var majorScaleWidth = majorScaleLength * timeScaleWidth

        val initOffsetCount: Int
        val firstScalePosition: Float
        // When time zero lies left of the screen, whole major intervals are skipped so the first
        // labelled tick is the first one at or right of x = 0. Example: position -700 with 300 px
        // majors skips 3 majors, starts at x 200 and labels it 3 * majorScaleLength.
        if (timeFlagPosition >= 0) {
            initOffsetCount = 0
            firstScalePosition = timeFlagPosition
        } else {
            val offsetScaleCount = ceil(-timeFlagPosition / majorScaleWidth).roundToInt()
            initOffsetCount = offsetScaleCount * majorScaleLength
            firstScalePosition = offsetScaleCount * majorScaleWidth + timeFlagPosition
        }

        // Ticks stop at the view's right edge or at the x of totalTime, whichever comes first.
        val rightBoundPosition = min(
            width.toFloat(),
            totalTime * 1.0f / 1_000_000f * contentWidth + timeFlagPosition
        )

        // 时间尺刻度线
        val circleCY = height * 0.7787611f
        var timeFlagPositionOrigin = firstScalePosition
        var timeScaleOffsetCount = 0
        // Ticks step by a fifth of a major interval; every fifth one is labelled and the rest are
        // dots. The condition lets the loop draw one step past rightBoundPosition.
        while (timeFlagPositionOrigin - majorScaleWidth / 5 < rightBoundPosition) {
            if (timeScaleOffsetCount % 5 == 0) {
                // 长刻度
                val timeScaleNumber =
                    timeScaleOffsetCount / 5 * majorScaleLength + initOffsetCount
                // Frame mode labels the count as, say, 15f; second mode formats it as
                // minutes:seconds, so 125 reads 02:05.
                val timeStr = if (enableFrameFast) {
                    "%df".format(Locale.US, timeScaleNumber)
                } else {
                    val seconds = timeScaleNumber
                    "%02d:%02d".format(Locale.US, seconds / 60, seconds % 60)
                }
                canvas.drawText(
                    timeStr,
                    timeFlagPositionOrigin,
                    circleCY + textPaint.textSize * 0.4f,
                    textPaint
                )
            } else {
                // 短刻度
                canvas.drawCircle(timeFlagPositionOrigin, circleCY, 3f, textPaint)
            }

            timeFlagPositionOrigin += majorScaleWidth / 5
            timeScaleOffsetCount++
        }

        // 向左
        if (initOffsetCount > 0) {
            // This is needed only when majors were skipped. In that case the main loop starts
            // right of x = 0, and the dots between the left edge and the first labelled tick come
            // from here.
            var leftPosition = firstScalePosition - majorScaleWidth / 5
            while (leftPosition >= 0) {
                canvas.drawCircle(leftPosition, circleCY, 3f, textPaint)
                leftPosition -= majorScaleWidth / 5
            }
        }

        // Thumbnails are squares barHeight wide, and each stands for screenTimeSpan microseconds.
        // Example: barHeight 60 at 150 px/s covers 400,000 µs.
        if (thumbnails.isNotEmpty()) {
            val barHeight = height * 0.53097343f
            val textHeight = height * 0.13274336f
            val contentWidth = width * viewWidthPercentagePerSecond
            // 每张缩略图对应的时长（微秒）
            val screenTimeSpan = barHeight / contentWidth * 1_000_000f
            val centerViewStart = width / 2 - contentWidth / 1_000_000f * currPlayTime
            val centerViewEnd = centerViewStart + contentWidth / 1_000_000f * totalTime

            // 第一张缩略图的绘制起点和对应的时间戳
            var currViewViewStart = if (centerViewStart > 0) centerViewStart
            else -(-centerViewStart % barHeight)
            // If the strip starts off-screen, drawing begins at the last whole slot before x = 0.
            // Example: start -130 with barHeight 60 begins at x -10 with timestamp 2 *
            // screenTimeSpan.
            var screenTimestampPosition = if (centerViewStart > 0) 0f
            else floor(
                -centerViewStart / barHeight
            ) * screenTimeSpan

            // draw screen
            barRect.set(
                round(centerViewStart.coerceAtLeast(0f)),
                round(textHeight),
                round(centerViewEnd.coerceAtMost(width.toFloat())),
                round(textHeight + barHeight)
            )
            // The white rect first fills the timeline's on-screen span. Switching to SRC_IN then
            // lets thumbnails paint only over it, so the last slot is cut off at the x of
            // totalTime.
            bitmapPaint.xfermode = null
            bitmapPaint.style = Paint.Style.FILL
            canvas.drawRect(barRect, bitmapPaint)
            bitmapPaint.xfermode = srcInXfermode
            // Carried across slots so the nearest-frame search walks on from the last match
            // instead of rescanning. This relies on thumbnails being sorted by ascending
            // timestamp.
            var prevIndex = 0
            // 绘制的 x 坐标不超过最大值，并且时间戳不到达最大值
            while (currViewViewStart <= width && screenTimestampPosition < totalTime) {
                val srcImage = thumbnails.let { frames ->
                    val screenTimestamp = screenTimestampPosition.roundToLong()
                    // 利用 prevIndex 使循环更加高效
                    if (prevIndex !in frames.indices) prevIndex = 0

                    // Picks the frame whose timestamp is nearest the slot's, clamping at both
                    // ends; on a tie the later frame wins. Example: timestamps 0, 500000 and
                    // 1000000 with slot 800000 walk to index 1, then 300000 >= 200000 picks index
                    // 2.
                    prevIndex = when {
                        // 等于或小于开头
                        frames[0].timestamp >= screenTimestamp -> 0

                        // 等于或大于结尾
                        frames.last().timestamp <= screenTimestamp -> frames.lastIndex

                        // 中间部分
                        else -> {
                            when {
                                // 向右寻找
                                frames[prevIndex].timestamp <= screenTimestamp -> {
                                    for (i in prevIndex until frames.lastIndex) {
                                        if (frames[i + 1].timestamp > screenTimestamp) break
                                        prevIndex = i + 1
                                    }
                                }
                                // 向左寻找
                                else -> {
                                    for (i in prevIndex downTo 1) {
                                        if (frames[i].timestamp <= screenTimestamp) break
                                        prevIndex = i - 1
                                    }
                                }
                            }

                            // 找到最合适的索引
                            if (prevIndex != frames.lastIndex) {
                                if (screenTimestamp - frames[prevIndex].timestamp >= frames[prevIndex + 1].timestamp - screenTimestamp) {
                                    prevIndex + 1
                                } else prevIndex
                            } else prevIndex
                        }
                    }
                    // The chosen frame must carry an image, otherwise the !! throws
                    // NullPointerException out of onDraw.
                    frames[prevIndex].bitmap?.image!!
                }
                // 绘制目标矩形区域
                val startX = currViewViewStart.roundToInt()
                val startY = textHeight.roundToInt()
                // Slots advance by barHeight, so consecutive thumbnails tile edge to edge;
                // rounding both ends from the float position keeps adjacent rects touching.
                currViewViewStart += barHeight
                val endX = currViewViewStart.roundToInt()
                val endY = (textHeight + barHeight).roundToInt()
                destRect.set(startX, startY, endX, endY)
                // 从bitmap上截取中间位置
                val t = min(srcImage.width, srcImage.height)
                val left = (srcImage.width - t) / 2
                val top = (srcImage.height - t) / 2
                val right = (srcImage.width + t) / 2
                val bottom = (srcImage.height + t) / 2
                srcRect.set(left, top, right, bottom)
                canvas.drawBitmap(srcImage, srcRect, destRect, bitmapPaint)
                screenTimestampPosition += screenTimeSpan
            }
        }

        // 绘制进度条
        val barHeight = height * 0.71681416f
        // The bar keeps a 16:81 width-to-height ratio and is centered horizontally, over the x
        // where currPlayTime is drawn.
        val barWidth = barHeight / 81f * 16f
        barDrawable?.setBounds(
            ((width - barWidth) / 2).roundToInt(),
            ((height - barHeight) * 0.15625).roundToInt(),
            ((width + barWidth) / 2).roundToInt(),
            ((height - barHeight) * 0.15625 + barHeight).roundToInt()
        )
        barDrawable?.draw(canvas)
    }
}
