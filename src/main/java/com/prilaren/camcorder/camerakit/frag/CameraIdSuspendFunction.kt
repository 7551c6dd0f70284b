/*
 * Suspending accessor returning the given camera's id, independent of key.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.model.camera.AnalogCamera

suspend fun cameraIdOf(param: AnalogCamera, key: Long): String = param.id
