package com.prilaren.camcorder.model.frame

/**
 * Base for the layers drawn in a box on the frame: position and size in design-canvas units,
 * rotation, blend mode, opacity and how the content fits the box.
 */
sealed class CameraFrameRenderCommonLayer : CameraFrameRenderLayer() {
    abstract val origin: FloatArray
    abstract val size: FloatArray
    abstract val angle: Float
    abstract val blendMode: Int
    abstract val opacity: Float
    abstract val contentMode: ContentMode
}
