package com.prilaren.camcorder.view.textview

import android.graphics.Canvas

/**
 * Drawn before super.onDraw, so the TextView's own drawing lands on top of this text.
 */
class BlurryTextView protected constructor(): FontTextView(null!!, null) {
    override fun onDraw(canvas: Canvas) {
        // Text starts 10 px left of the view, with its baseline on the bottom edge.
        canvas.drawText(text.toString(), -10f, this.height.toFloat(), paint)
        super.onDraw(canvas)
    }
}
