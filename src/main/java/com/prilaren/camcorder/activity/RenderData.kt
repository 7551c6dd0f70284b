/*
 * Names a render setup by its camera, frame and special effect ids plus an aspect ratio; the
 * defaults are the default camera, no frame, no effect and 0.8.
 */
package com.prilaren.camcorder.activity

import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.specialeffect.SpecialEffect

import java.io.Serializable

data class RenderData(
    val cameraId: String = AnalogCamera.defaultCamera.id,
    val frameId: String = CameraFrame.noneFrame.id,
    val specialEffectId: String = SpecialEffect.noneSpecialEffect.id,
    val aspectRatio: Float = 0.8f,
) : Serializable
