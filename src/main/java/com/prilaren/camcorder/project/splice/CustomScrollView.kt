/*
 * Extends ScrollView so that its touch handling can be switched off. While canScroll is false it
 * neither intercepts nor handles touches, and returning false lets them go on to other views.
 * simulateTap sends a synthetic down and up at (0, 0) straight to the base handler.
 */
package com.prilaren.camcorder.project.splice

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class CustomScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs, 0) {

    /**
     * enterPreviewMode sets this to false, and switchScaleMode sets it back to true.
     */
    var canScroll: Boolean = true

    fun simulateTap() {
        val downEvent = MotionEvent.obtain(
            System.currentTimeMillis(),
            System.currentTimeMillis(),
            MotionEvent.ACTION_DOWN,
            0f,
            0f,
            0
        )
        // Calling super skips the canScroll check, so the synthetic tap reaches ScrollView even
        // while scrolling is off.
        super.onTouchEvent(downEvent)
        // Events taken with obtain come from a shared pool and are recycled once they have been
        // handled.
        downEvent.recycle()

        val upEvent = MotionEvent.obtain(
            System.currentTimeMillis(),
            System.currentTimeMillis(),
            MotionEvent.ACTION_UP,
            0f,
            0f,
            0
        )
        super.onTouchEvent(upEvent)
        upEvent.recycle()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (canScroll) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (canScroll) super.onTouchEvent(ev) else false
    }
}
