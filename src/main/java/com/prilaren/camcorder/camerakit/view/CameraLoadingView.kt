package com.prilaren.camcorder.camerakit.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/** The cover shown while a camera is opened for the first time: a dark screen with a spinner in the middle. */
class CameraLoadingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        setBackgroundColor(Color.BLACK)
        // Consumes taps so they never reach the views under the cover.
        isClickable = true
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
