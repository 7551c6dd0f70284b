/*
 * Pushes the controller's current transform into its GL filter program. It looks up the camera and
 * frame by id, writes the crop rectangle into the crop pass, configures the effect renderer and
 * the frame overlay renderer, and then hands the vertex and texture buffers to the frame source.
 * Each pass is found by its key and is skipped if it is absent or if there is no filter program.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.frame.CameraFrameRenderer
import com.prilaren.camcorder.frame.FrameRenderConfigLoader
import com.prilaren.camcorder.model.frame.CameraFrame
import effect.preset.EffectRenderer
import effect.preset.PresetLoader
import app.render2.GlCropPass

class ApplyCameraFrameAction(
    private val controller: GlPreviewController
) : () -> Unit? {

    override fun invoke(): Unit? {
        val camera = CameraManager.getCameraById(controller.transform.cameraId)
        var frame = FrameManager.findFrameById(controller.transform.frameId)
        // Unknown frame ids fall back to the empty frame
        if (frame == null) {
            frame = CameraFrame.noneFrame
        }

        controller.filterProgram?.let { program ->
            (program.find(GlCropPass.key) as GlCropPass?)?.region?.set(controller.transform.cropRect)
        }

        controller.filterProgram?.let { program ->
            (program.find(EffectRenderer.renderKey) as EffectRenderer?)?.let { effect ->
                if (controller.dirty) {
                    effect.resetMotionBurr()
                    controller.dirty = false
                }
                // While controller.ready is true, both the effect and the frame overlay below are
                // disabled.
                effect.enabled = !controller.ready
                effect.setFrameConfig(FrameRenderConfigLoader.getConfig(frame))
                effect.setEffect(PresetLoader.resolveEffectOrDefault(camera, true, 2))
            }
        }

        controller.filterProgram?.let { program ->
            (program.find(CameraFrameRenderer.KEY) as CameraFrameRenderer?)?.let { frameRenderer ->
                // The default frame is never drawn as an overlay
                frameRenderer.enabled = !controller.ready && !controller.transform.frameId.contains("default_frame")
                // The effect and the overlay get the same frame config, so an unknown id gives
                // both the none frame's config.
                frameRenderer.setConfig(FrameRenderConfigLoader.getConfig(frame))
            }
        }

        // Returns null when there is no frame source, otherwise the result of setBuffers.
        return controller.frameSource?.setBuffers(controller.vertices, controller.texCoords)
    }
}
