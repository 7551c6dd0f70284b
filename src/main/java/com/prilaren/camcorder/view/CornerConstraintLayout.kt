/*
 * Clips a ConstraintLayout's children to a rectangle whose four corners are rounded separately.
 * Radii come from styled attributes or from setClipCorner. If a reference width is given,
 * dispatchDraw scales the radii once by the actual width over that width, then builds the clip
 * path on each draw.
 */
package com.prilaren.camcorder.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.prilaren.camcorder.R

class CornerConstraintLayout constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var referenceWidth = 0f
    private val clipPath: Path
    private val clipRect: RectF

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0) {}

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.attrIdsSixB)
        // Index 3 is a shared radius and the fallback for each corner read below (1 top-left, 5
        // top-right, 4 bottom-right, 0 bottom-left). Index 2 is the reference width, where 0 means
        // no scaling.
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
            // Example: reference 360, actual width 720 and radius 12 give ratio 2 and radius 24.
            // referenceWidth is then zeroed, so later draws do not scale again.
            val ratio = width / referenceWidth
            topLeftRadius *= ratio
            topRightRadius *= ratio
            bottomLeftRadius *= ratio
            bottomRightRadius *= ratio
            referenceWidth = 0.0f
        }
        clipRect[0f, 0f, width.toFloat()] = height.toFloat()
        // Each corner takes an x and y radius pair, in clockwise order from top-left.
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
