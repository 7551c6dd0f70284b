/*
 * Draws a ruler of count + 1 tick lines, tickSpacing apart, with every fifth one major, bent along
 * an arc so ticks at the middle of the visible window sit highest. The view is as wide as the
 * ticks plus one viewWidth of padding, half on each side, so the first and last ticks can scroll
 * to the middle. Each draw reads the scroll offset from the grandparent view to place ticks on the
 * arc. Changing viewWidth or count resizes the layout at once.
 */
package com.prilaren.camcorder.camerakit.view.scroll

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.prilaren.camcorder.helper.dp
import kotlin.math.acos
import kotlin.math.sin

@SuppressLint("ViewConstructor")
class CameraWheelView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs, 0, 0) {

    var viewWidth: Int = 0
        set(value) {
            field = value
            updateLayoutWidth()
        }

    var count = 90
        set(value) {
            field = value
            updateLayoutWidth()
        }

    /**
     * With count 90 this is 90 ticks of spacing plus one stroke width, so the last tick's stroke
     * is not cut off.
     */
    val contentWidth: Int
        get() = tickSpacing * count + strokeWidth

    /**
     * Drop of the ticks at the visible edges; it must be above zero, as the radius divides by it.
     */
    var arcHeight: Int = 8.dp

    private val paint = Paint().apply {
        isDither = true
        isAntiAlias = true
        strokeWidth = CameraWheelView.strokeWidth.toFloat()
    }

    init {
        // Posted so the first resize runs after layoutParams exist; the setters call
        // updateLayoutWidth directly and need them already set.
        post {
            updateLayoutWidth()
        }
    }

    var majorTickColor = Color.parseColor("#B1B2B9")

    var minorTickColor = Color.parseColor("#4F5361")

    fun updateLayoutWidth() {
        layoutParams.width = contentWidth + viewWidth
        requestLayout()
        invalidate()
    }

    private fun drawCurvedSingleLine(
        canvas: Canvas,
        startIndex: Int,
        lineLength: Int,
        paint: Paint,
        scrollX: Int,
        isMajor: Boolean
    ) {
        // 1. 计算当前刻度在内容中的位置
        val relativeTick = startIndex * tickSpacing

        // 2. 加上半个描边宽度和左侧半个视图宽度的留白，得到 X 坐标
        val startPosX = strokeWidth / 2.0f + relativeTick.toFloat()
        val posX = viewWidth / 2.0f + startPosX

        // 3. 由视图宽度和弧高求圆弧半径
        val halfWidth = viewWidth.toDouble() / 2
        // Radius of the circle through both visible edges with a rise of arcHeight at the middle.
        val circleRadius = (halfWidth * halfWidth + arcHeight * arcHeight) / (arcHeight * 2)
        val startAngle = acos(halfWidth / circleRadius)

        // 4. 根据刻度在可视区域中的位置，求它在圆弧上的 Y 偏移
        val deltaY = (circleRadius - sin((Math.PI - 2 * startAngle) * ((posX - scrollX) / viewWidth.toDouble()) + startAngle) * circleRadius).toFloat()

        // 5. 绘制刻度线，主刻度与次刻度颜色不同
        paint.color = if (isMajor) majorTickColor else minorTickColor
        canvas.drawLine(posX, deltaY, posX, deltaY + lineLength, paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Reads the grandparent's scrollX, or 0 if it is missing or not a View.
        val scrollX = (this.parent?.parent as? View)?.scrollX ?: 0

        // Inclusive range: count 90 draws 91 ticks, 19 of them major.
        for (index in 0..count) {
            val isMajor = index % 5 == 0
            drawCurvedSingleLine(
                canvas,
                index,
                tickLength,
                paint,
                scrollX,
                isMajor
            )
        }
    }

    companion object {
        val tickSpacing = 11.dp

        val strokeWidth = 1.6.dp

        val tickLength = 13.dp
    }
}
