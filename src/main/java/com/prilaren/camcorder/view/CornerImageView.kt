/*
 * Draws an ImageView's content clipped to a rounded rectangle, with per-corner radii from styled
 * attributes or from setClipCorner. The clip is set inside onDraw between save and restore, so it
 * applies to the image only. The background, drawn before onDraw, stays square.
 */
package com.prilaren.camcorder.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.prilaren.camcorder.R

class CornerImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var referenceWidth = 0f
    private val clipPath: Path
    private val clipRect: RectF

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.attrIdsSixB)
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

    /**
     * Sets all four corners and redraws. If this is called before the first draw with a reference
     * width, these radii are still scaled by that width ratio.
     */
    fun setClipCorner(radius: Float) {
        topLeftRadius = radius
        topRightRadius = radius
        bottomRightRadius = radius
        bottomLeftRadius = radius
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        clipPath.reset()
        // scale the radii once from the reference width to the actual width
        if (!(Math.abs(referenceWidth - 0.0f) < 1e-05f)) {
            // Example: radius 8 with reference 200 at width 300 gives ratio 1.5 and radius 12.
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
        // Save and restore limit the clip to super.onDraw, so drawing that comes after it, such as
        // the foreground or scrollbars, is not clipped.
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
