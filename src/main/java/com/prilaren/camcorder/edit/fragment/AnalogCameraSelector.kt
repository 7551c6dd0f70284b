package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.model.camera.AnalogCamera

/** Keeps the camera; the time value only triggers a new emission. */
suspend fun selectAnalogCamera(trailUpdateTime: Long, camera: AnalogCamera): AnalogCamera = camera
