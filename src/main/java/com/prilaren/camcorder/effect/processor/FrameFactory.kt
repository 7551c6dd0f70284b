/*
 * Creates a CameraFrameRenderer on each call that uses the fboAdapter of the given FrameProcessor,
 * not a registry's.
 */
package com.prilaren.camcorder.effect.processor

import com.prilaren.camcorder.frame.CameraFrameRenderer

class FrameFactory(private val processor: FrameProcessor) :
    () -> CameraFrameRenderer {
    override fun invoke(): CameraFrameRenderer =
        CameraFrameRenderer(processor.fboAdapter)
}
