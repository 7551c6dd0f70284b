/*
 * Clips a FrameLayout's children to a rounded rectangle whose four corner radii come from styled
 * attributes or from setClipCorner. Only the children are clipped, because the clip is applied in
 * dispatchDraw after the layout's own background has been drawn. The path is rebuilt from the
 * current size on every draw.
 */
package com.prilaren.camcorder.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.widget.FrameLayout
import com.prilaren.camcorder.R

class CornerFrameLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0, 0) {
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var referenceWidth = 0f
    private val clipPath: Path
    private val clipRect: RectF

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.attrIdsSixB)
        // The shared radius at index 3 is the default for each corner. Indices 1, 5, 4 and 0
        // override top-left, top-right, bottom-right and bottom-left, and index 2 holds the
        // reference width.
        val radius = a.getDimension(3, 0f)
        topLeftRadius = a.getDimension(1, radius)
        topRightRadius = a.getDimension(5, radius)
        bottomRightRadius = a.getDimension(4, radius)
        bottomLeftRadius = a.getDimension(0, radius)
        referenceWidth = a.getDimension(2, 0f)
        a.recycle()
        clipPath = Path()
        clipRect = RectF()
    }

    fun setClipCorner(radius: Float) {
        topLeftRadius = radius
        topRightRadius = radius
        bottomRightRadius = radius
        bottomLeftRadius = radius
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        clipPath.reset()
        // scale the radii once from the reference width to the actual width
        if (!(Math.abs(referenceWidth - 0.0f) < 1e-05f)) {
            // Radii scale by width / referenceWidth only on the first draw with a nonzero
            // reference. For example, 10 at reference 300 and width 600 becomes 20.
            val ratio = width / referenceWidth
            topLeftRadius *= ratio
            topRightRadius *= ratio
            bottomLeftRadius *= ratio
            bottomRightRadius *= ratio
            referenceWidth = 0.0f
        }
        clipRect[0f, 0f, width.toFloat()] = height.toFloat()
        clipPath.addRoundRect(
            clipRect, floatArrayOf(
                topLeftRadius,
                topLeftRadius,
                topRightRadius,
                topRightRadius,
                bottomRightRadius,
                bottomRightRadius,
                bottomLeftRadius,
                bottomLeftRadius
            ), Path.Direction.CW
        )
        canvas.clipPath(clipPath, Region.Op.INTERSECT)
        super.dispatchDraw(canvas)
    }
}
