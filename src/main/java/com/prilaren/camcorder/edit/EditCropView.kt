/*
 * Draws a crop overlay over its whole area: it dims everything outside cropRect, outlines the
 * rectangle with a thirds grid, and places four corner handle icons just outside its corners.
 * cropRect is the only geometry state, and onDraw reads it on every frame. Other code can change
 * it in place or through setRect, which also redraws the view. Touches go to a CameraTouchListener
 * built with this view, and gestureHandler holds a CropTouchHandler bound to this view.
 */
package com.prilaren.camcorder.edit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.view.CameraTouchListener
import com.prilaren.camcorder.edit.vm.CropRatio
import com.prilaren.camcorder.helper.dp2Px
import kotlin.math.roundToInt

@SuppressLint("ClickableViewAccessibility")
class EditCropView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0, 0) {
    /**
     * Held in view pixel coordinates and exposed as a field so other code can change it in place;
     * after such a change the view redraws only when something invalidates it.
     */
    @JvmField
    val cropRect = RectF()
    private val rect: RectF get() = cropRect
    private val paint = Paint()

    /**
     * Loaded on first draw; a drawable that resolves to null is skipped by the safe calls below.
     */
    private val leftTopIcon by lazy { AppCompatResources.getDrawable(context, R.drawable.btn_resize) }
    private val rightTopIcon by lazy { AppCompatResources.getDrawable(context, R.drawable.btn_resize2) }
    private val leftBottomIcon by lazy { AppCompatResources.getDrawable(context, R.drawable.btn_resize3) }
    private val rightBottomIcon by lazy { AppCompatResources.getDrawable(context, R.drawable.btn_resize4) }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var currRatio: CropRatio
    var callback: CropCallback? = null

    @JvmField
    val gestureHandler = CropTouchHandler(this)

    init {
        setOnTouchListener(CameraTouchListener(this, 1))
    }

    override fun onDraw(canvas: Canvas) {
        // Clears the canvas to transparent so the translucent mask does not build up over earlier
        // content.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        paint.apply {
            // 遮罩绘制
            reset()
            style = Paint.Style.FILL
            color = Color.parseColor("#55000000")
            // The four mask rects do not overlap: full-height strips left and right of the crop,
            // then top and bottom strips limited to the crop's width. This keeps the dimming even.
            canvas.drawRect(0f, 0f, rect.left, height.toFloat(), this)
            canvas.drawRect(rect.right, 0f, width.toFloat(), height.toFloat(), this)
            canvas.drawRect(rect.left, 0f, rect.right, rect.top, this)
            canvas.drawRect(rect.left, rect.bottom, rect.right, height.toFloat(), this)

            // 区域框绘制
            reset()
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = 2f
            canvas.drawRect(rect, this)
            strokeWidth = 1f
            // Thirds grid: with top 100 and height 300, the horizontal lines fall at y 200 and
            // 300.
            canvas.drawLine(
                rect.left,
                rect.top + rect.height() / 3f,
                rect.right,
                rect.top + rect.height() / 3f,
                this
            )
            canvas.drawLine(
                rect.left,
                rect.top + rect.height() * 2f / 3f,
                rect.right,
                rect.top + rect.height() * 2f / 3f,
                this
            )
            canvas.drawLine(
                rect.left + rect.width() / 3f,
                rect.top,
                rect.left + rect.width() / 3f,
                rect.bottom,
                this
            )
            canvas.drawLine(
                rect.left + rect.width() * 2f / 3f,
                rect.top,
                rect.left + rect.width() * 2f / 3f,
                rect.bottom,
                this
            )

            // 4缩放手柄
            val iconWidth = 31.dp2Px
            val iconHeight = 29.dp2Px
            // Handles reach 6dp past each crop corner, and each icon is anchored to that outer
            // point. If 6.dp2Px is 12 and left is 100, the top-left icon starts at x 88.
            val left = rect.left.roundToInt() - 6.dp2Px
            val top = rect.top.roundToInt() - 6.dp2Px
            val right = rect.right.roundToInt() + 6.dp2Px
            val bottom = rect.bottom.roundToInt() + 6.dp2Px
            reset()
            leftTopIcon?.setBounds(left, top, left + iconWidth, top + iconHeight)
            leftTopIcon?.draw(canvas)
            rightTopIcon?.setBounds(right - iconWidth, top, right, top + iconHeight)
            rightTopIcon?.draw(canvas)
            leftBottomIcon?.setBounds(left, bottom - iconHeight, left + iconWidth, bottom)
            leftBottomIcon?.draw(canvas)
            rightBottomIcon?.setBounds(right - iconWidth, bottom - iconHeight, right, bottom)
            rightBottomIcon?.draw(canvas)
        }
    }

    /**
     * Copies the values, so later changes to the caller's RectF do not move the crop; invalidate
     * schedules a redraw.
     */
    fun setRect(rect: RectF) {
        this.rect.set(rect)
        invalidate()
    }
}
