/*
 * Paints an extra copy of the text, shifted 10 pixels left on a baseline at the view's bottom
 * edge, underneath the normal text drawn over it.
 */
package com.prilaren.camcorder.view.textview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

class BlurryTextView(context: Context, attrs: AttributeSet?): FontTextView(context, attrs) {
    override fun onDraw(canvas: Canvas) {
        canvas.drawText(text.toString(), -10f, this.height.toFloat(), paint)
        super.onDraw(canvas)
    }
}
