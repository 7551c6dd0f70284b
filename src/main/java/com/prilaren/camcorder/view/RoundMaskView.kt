/*
 * Draws a filled circle in the current color, as large as fits and centred in the view.
 */
package com.prilaren.camcorder.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class RoundMaskView(context: Context, attributes: AttributeSet?) : View(context, attributes, 0) {
    val paint: Paint = Paint()

    init {
        this.paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        // The radius is half the shorter side: a 200x100 view gets radius 50, centred at (100,
        // 50).
        val radius = min(this.width, this.height) / 2.0f
        paint.color = this.color
        canvas.drawCircle((this.width / 2.0f), (this.height / 2.0f), radius, paint)
    }

    var color: Int = 0
        set(value) {
            // Invalidating makes onDraw run again with the new color.
            field = value
            invalidate()
        }
}
