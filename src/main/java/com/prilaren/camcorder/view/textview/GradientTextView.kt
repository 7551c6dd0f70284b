/*
 * Fills the text with a linear gradient whose end points are fractions of the view size. The
 * shader is rebuilt only when the width or height differs from the last draw.
 */
package com.prilaren.camcorder.view.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet

class GradientTextView : FontTextView {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Holds start x, start y, end x and end y as fractions; the default runs top to bottom, e.g.
     * from (0,0) to (0,80) on a 300 by 80 view.
     */
    var gradientLineInfo = floatArrayOf(0f, 0f, 0f, 1f)
    /**
     * Null spreads the colours evenly along the line.
     */
    var positionInfo: FloatArray? = null
    var colorInfo = intArrayOf(-3878, -16597)
    /**
     * Starting at -1 forces a build on the first draw; later edits to the arrays only apply after
     * a size change.
     */
    var lastWidth = -1
    var lastHeight = -1

    override fun onDraw(canvas: Canvas) {
        if (lastWidth != width || lastHeight != height) {
            val viewWidth = width
            val viewHeight = height
            paint.shader = LinearGradient(
                gradientLineInfo[0] * viewWidth, gradientLineInfo[1] * viewHeight,
                gradientLineInfo[2] * viewWidth, gradientLineInfo[3] * viewHeight,
                colorInfo, positionInfo, Shader.TileMode.CLAMP
            )
            lastWidth = viewWidth
            lastHeight = viewHeight
        }
        super.onDraw(canvas)
    }
}
