/*
 * Draws a horizontal video timeline whose horizontal center always shows currPlayTime. Every time
 * value is in microseconds and maps to x through pxPerSecond = width ×
 * viewWidthPercentagePerSecond. onDraw works in layers. It draws tick marks and labels, then a
 * strip of square thumbnails taken from thumbList. Over that it dims the parts outside
 * startPlayTime..endPlayTime and adds arrow handles, trim lines and a duration badge. A fixed
 * center bar is drawn last. Touches go to a CameraTouchListener, and gestureHandler holds a
 * PlaybackProgressTouchHandler bound to this view.
 */
package com.prilaren.camcorder.edit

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
import com.prilaren.camcorder.helper.dp2Px
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.round
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.time.Duration.Companion.seconds
import app.callback2.ThumbnailFrame

@SuppressLint("ClickableViewAccessibility")
class PlaybackProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0, 0) {

    init {
        // Renders in a software layer; the thumbnail strip below is composited with SRC_IN onto a
        // rect drawn just before it.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * 当前播放时间，单位：微秒
     */
    var currPlayTime: Long = 0

    /**
     * 处于调整裁切区域状态
     */
    @JvmField
    var adjusting: Boolean = false

    /**
     * Defaults to one second (1,000,000 µs). endPlayTime copies this value once at construction
     * and does not follow later changes to totalTime.
     */
    var totalTime = 1.seconds.inWholeMicroseconds
    var startPlayTime: Long = 0
    var endPlayTime: Long = totalTime

    /**
     * Used only in frame mode, to space ticks by frame.
     */
    var frameRate: Float = 30f
    /**
     * Fraction of the view width that one second takes. With width 1080 and 0.15, that is 162 px
     * per second.
     */
    var viewWidthPercentagePerSecond: Float = 0.15f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The nearest-frame search in onDraw walks this list as if times rise with the index. onDraw
     * also unwraps each chosen frame's bitmap with !!, which throws if it is null.
     */
    @JvmField
    val thumbList = ArrayList<ThumbnailFrame>()
    private val frames get() = thumbList

    /**
     * Loaded at construction; any null drawable is not drawn.
     */
    private val timecutBarDrawable = AppCompatResources.getDrawable(context, R.drawable.bar_edit_timecut)
    private val leftArrowDrawable = AppCompatResources.getDrawable(context, R.drawable.btn_arrow_cut_left)
    private val rightArrowDrawable = AppCompatResources.getDrawable(context, R.drawable.btn_arrow_cut_right)
    private val textPaint = Paint().apply {
        textAlign = Paint.Align.CENTER
        textSize = 10.dp2Px.toFloat()
        color = Color.parseColor("#727483")
        style = Paint.Style.FILL
    }
    private val framePaint = Paint().also {
        it.color = Color.WHITE
    }
    private val maskPaint = Paint().apply {
        color = Color.parseColor("#CC000000")
        style = Paint.Style.FILL
    }
    private val strokePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        strokeWidth = 3.dp2Px.toFloat()
        textSize = 14.dp2Px.toFloat()
        textAlign = Paint.Align.CENTER
    }

    /**
     * Setting a callback triggers a redraw.
     */
    var callback: PlaybackCallback? = null
        set(value) {
            field = value
            invalidate()
        }

    init {
        setOnTouchListener(CameraTouchListener(this, 2))
    }

    /**
     * Reused on every draw rather than allocated inside onDraw.
     */
    private val rectF = RectF()
    private val dstRect = Rect()
    private val srcRect = Rect()
    @JvmField
    val gestureHandler = PlaybackProgressTouchHandler(this, context)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 每秒播放视频的间隔px数量
        val pxPerSecond = width * viewWidthPercentagePerSecond
        // 每帧的间隔px数量
        val perFrameWidth = pxPerSecond / frameRate
        // 视频0秒点绝对坐标
        val zeroTimePosition = width / 2 - pxPerSecond / 1000000f * currPlayTime
        // 是否按帧显示刻度
        val isFrameMode = pxPerSecond >= 600f
        // 刻度间隔单位数（帧或秒）及像素数
        val lineTickNumber: Int
        val tickPixelNumber: Float
        // Major ticks are spaced at least 300 px apart. With 20 px per frame, that is every 15
        // frames. In seconds mode at 162 px/s, it is ceil(1.85) = 2 seconds, or 324 px.
        if (isFrameMode) {
            lineTickNumber = ceil(300 / perFrameWidth).roundToInt()
            tickPixelNumber = perFrameWidth * lineTickNumber
        } else {
            val fixedTickPixelNumber = 300
            lineTickNumber = ceil(fixedTickPixelNumber / pxPerSecond).roundToInt()
            tickPixelNumber = lineTickNumber * pxPerSecond
        }
        // 绘制起始刻度值及坐标
        val startTickValue: Int
        val startTickPosition: Float
        // When time 0 is off the left edge, whole major intervals are skipped. At zeroTimePosition
        // -500 with 324 px ticks, 2 intervals are skipped, so the first label reads 4 s at x 148.
        if (zeroTimePosition < 0) {
            val skippedTickCount = ceil(-zeroTimePosition / tickPixelNumber).roundToInt()
            startTickValue = skippedTickCount * lineTickNumber
            startTickPosition = skippedTickCount * tickPixelNumber + zeroTimePosition
        } else {
            startTickValue = 0
            startTickPosition = zeroTimePosition
        }
        // 绘制终止坐标
        val endTickPosition = min(
            width.toFloat(),
            totalTime * 1f / 1000000f * pxPerSecond + zeroTimePosition
        )

        // 绘制刻度
        textPaint.apply {
            var count = 0
            var position = startTickPosition
            val h = height * 0.18562874f
            // Each major interval is split into five steps. Every fifth step gets a label and the
            // others get a dot of radius 3.
            while (position - tickPixelNumber / 5f < endTickPosition) {
                if (count % 5 == 0) {
                    // With startTickValue 4 and 2 seconds per major tick, count 10 gives 4 + 2×2 =
                    // 8, drawn as "00:08" (minutes:seconds).
                    val s = startTickValue + lineTickNumber * (count / 5)
                    if (isFrameMode) {
                        canvas.drawText("%df".format(Locale.US, s), position, h + textSize * 0.4f, this)
                    } else {
                        canvas.drawText(
                            "%02d:%02d".format(Locale.US, s / 60, s % 60),
                            position,
                            h + textSize * 0.4f,
                            this
                        )
                    }
                } else {
                    canvas.drawCircle(position, h, 3f, this)
                }
                count++
                position += tickPixelNumber / 5f
            }
            // Only after skipping intervals, dots with no labels are filled leftward from the
            // first label to x 0.
            if (startTickValue > 0) {
                var backPosition = startTickPosition - tickPixelNumber / 5f
                while (backPosition >= 0) {
                    canvas.drawCircle(backPosition, h, 3f, this)
                    backPosition -= tickPixelNumber / 5f
                }
            }
        }

        // 绘制帧
        if (frames.isNotEmpty()) {
            // Thumbnails are square tiles frameSize px wide, and each tile covers perFrameTime µs.
            // With 81 px tiles at 162 px/s, each tile covers 500,000 µs.
            val frameSize = height * 0.4071856f
            val frameTop = height * 0.38922155f
            val perFrameTime = frameSize / pxPerSecond * 1000000f
            val pxPerMicrosecond = pxPerSecond / 1000000f
            val zeroTimePositionNoBounds = width / 2 - currPlayTime * pxPerMicrosecond
            val endTimePositionNoBounds = pxPerMicrosecond * totalTime + zeroTimePositionNoBounds
            // Tiles stay aligned to time 0. With time 0 at x -200 and 81 px tiles, the first tile
            // starts at -(200 % 81) = -38, and frameTime starts at floor(2.47) × 500,000 =
            // 1,000,000.
            var frameLeft: Float =
                if (zeroTimePositionNoBounds > 0) {
                    zeroTimePositionNoBounds
                } else {
                    -((-zeroTimePositionNoBounds) % frameSize)
                }
            var frameTime: Float = if (zeroTimePositionNoBounds > 0) {
                0f
            } else {
                floor(-zeroTimePositionNoBounds / frameSize) * perFrameTime
            }
            val frameBottom = frameTop + frameSize
            // The white base covers only the visible span of the video. Tiles then drawn with
            // SRC_IN show only where the layer already has alpha, so a tile that runs past the
            // video's end is cut off.
            rectF.apply {
                left = round(if (zeroTimePositionNoBounds < 0) 0f else zeroTimePositionNoBounds)
                top = round(frameTop)
                right = round(if (endTimePositionNoBounds > width) width.toFloat() else endTimePositionNoBounds)
                bottom = round(frameBottom)
            }
            framePaint.xfermode = null
            framePaint.style = Paint.Style.FILL
            canvas.drawRect(rectF, framePaint)
            framePaint.xfermode = srcInXfermode
            var index = 0
            // Stops at the right edge or once the tile time reaches totalTime.
            while (
                frameLeft <= width && // 在绘制范围内
                frameTime < totalTime
            ) {
                val targetTime = frameTime.roundToLong()
                // 查找时间最接近的帧
                if (index < 0 || index >= frames.size) index = 0
                // Targets outside the list clamp to the first or last frame. Otherwise the search
                // walks to the last frame at or before the target, then moves on one if the next
                // frame is at least as close. Frames at 0, 400k and 800k with a target of 600k end
                // on 800k.
                if (frames[0].time >= targetTime) {
                    index = 0
                } else if (frames.last().time <= targetTime) {
                    index = frames.lastIndex
                } else {
                    if (frames[index].time <= targetTime) {
                        while (
                            index < frames.size - 1 &&
                            frames[index + 1].time <= targetTime
                        ) {
                            index++
                        }
                    } else {
                        while (
                            frames[index].time > targetTime &&
                            index >= 1
                        ) {
                            index--
                        }
                    }
                    if (index != frames.lastIndex) {
                        if (targetTime - frames[index].time >= frames[index + 1].time - targetTime) {
                            index++
                        }
                    }
                }
                val frame = frames[index].bitmap?.bitmap!!
                dstRect.set(
                    frameLeft.roundToInt(),
                    frameTop.roundToInt(),
                    (frameLeft + frameSize).roundToInt(),
                    frameBottom.roundToInt()
                )
                // Takes a centered square crop of the bitmap: 1920×1080 gives a source x range of
                // 420..1500 over the full height.
                val s = min(frame.width, frame.height)
                srcRect.set(
                    (frame.width - s) / 2,
                    (frame.height - s) / 2,
                    (frame.width + s) / 2,
                    (frame.height + s) / 2
                )
                canvas.drawBitmap(frame, srcRect, dstRect, framePaint)
                frameLeft += frameSize
                frameTime += perFrameTime
            }
        }

        // 绘制起始结束区间
        val frameSize = height * 0.4071856f
        val frameTop = height * 0.38922155f
        val pxPerMicrosecond = width * viewWidthPercentagePerSecond / 1000000f
        val zeroTimePositionNoBounds = width / 2 - currPlayTime * pxPerMicrosecond
        val endTimePositionNoBounds = totalTime * pxPerMicrosecond + zeroTimePositionNoBounds
        val startTimePosition = startPlayTime * pxPerMicrosecond + zeroTimePositionNoBounds
        val endTimePosition = pxPerMicrosecond * endPlayTime + zeroTimePositionNoBounds

        maskPaint.color = Color.parseColor("#CC000000")
        val frameBottom = frameTop + frameSize
        // The left mask runs from the video start, clamped to 0, up to startPlayTime. The second
        // mask runs from endPlayTime to the video end, clamped to width.
        rectF.set(
            round(if (zeroTimePositionNoBounds < 0) 0f else zeroTimePositionNoBounds),
            round(frameTop),
            round(if (startTimePosition > width) width.toFloat() else startTimePosition),
            round(frameBottom)
        )
        canvas.drawRect(rectF, maskPaint)
        rectF.set(
            round(if (endTimePosition < 0) 0f else endTimePosition),
            round(frameTop),
            round(if (endTimePositionNoBounds > width) width.toFloat() else endTimePositionNoBounds),
            round(frameBottom)
        )
        canvas.drawRect(rectF, maskPaint)

        // 绘制起始结束调整条
        val arrowWidth = 0.27941176f * frameSize
        leftArrowDrawable?.apply {
            setBounds(
                (startTimePosition - arrowWidth).roundToInt(),
                frameTop.roundToInt(),
                startTimePosition.roundToInt(),
                frameBottom.roundToInt()
            )
            if (startTimePosition.roundToInt() > 0) {
                draw(canvas)
            }
        }
        rightArrowDrawable?.apply {
            setBounds(
                endTimePosition.roundToInt(),
                frameTop.roundToInt(),
                (endTimePosition + arrowWidth).roundToInt(),
                frameBottom.roundToInt()
            )
            if (endTimePosition.roundToInt() < width) {
                draw(canvas)
            }
        }
        // Trim lines are inset by half the stroke so the 3dp lines stay inside the strip.
        canvas.drawLine(
            startTimePosition, frameTop + strokePaint.strokeWidth / 2f,
            endTimePosition, frameTop + strokePaint.strokeWidth / 2f, strokePaint
        )
        canvas.drawLine(
            startTimePosition, frameBottom - strokePaint.strokeWidth / 2f,
            endTimePosition, frameBottom - strokePaint.strokeWidth / 2f, strokePaint
        )

        // The badge sits just right of the left arrow, so it moves with the start handle.
        val selectedDurationTextLeft = height * 0.035928145f + (startTimePosition + arrowWidth)
        val selectedDurationTextRadius = height * 0.029940119f
        maskPaint.color = Color.parseColor("#4D000000")
        rectF.set(
            selectedDurationTextLeft,
            height * 0.6347305f,
            height * 0.1257485f * 1.9523809f + selectedDurationTextLeft,
            height * 0.76047903f
        )
        canvas.drawRoundRect(rectF, selectedDurationTextRadius, selectedDurationTextRadius, maskPaint)
        canvas.drawText(
            "${(endPlayTime - startPlayTime) / 1000000}s",
            rectF.centerX(),
            rectF.centerY() + strokePaint.textSize * 0.3f,
            strokePaint
        )

        timecutBarDrawable?.apply {
            // The center bar marks currPlayTime at the fixed middle of the view, with its width
            // set by a 16:153 ratio to its height.
            val selectHeight = height * 0.9161677f
            val selectWidth = selectHeight / 153f * 16f
            setBounds(
                ((width - selectWidth) / 2f).roundToInt(),
                ((height - selectHeight) / 2f).roundToInt(),
                ((width + selectWidth) / 2f).roundToInt(),
                ((height + selectHeight) / 2f).roundToInt()
            )
            draw(canvas)
        }
    }

    companion object {
        /**
         * One shared SRC_IN mode, assigned to framePaint only while thumbnails are drawn.
         */
        val srcInXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }
}
