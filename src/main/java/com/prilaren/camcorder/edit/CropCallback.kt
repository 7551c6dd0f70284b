package com.prilaren.camcorder.edit

/**
 * Receives picture drags and pinches from the crop view.
 */
interface CropCallback {
    /** Scales the picture by scale about the crop centre and moves it by dx, dy view pixels. */
    fun onDragZoom(scale: Float, dx: Float, dy: Float)
}
