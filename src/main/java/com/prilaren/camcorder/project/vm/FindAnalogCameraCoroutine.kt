/*
 * Returns the first analog camera whose id equals the name, or null if none matches.
 */
package com.prilaren.camcorder.project.vm

import com.prilaren.camcorder.model.camera.AnalogCamera

private class FindAnalogCameraCoroutine {
    suspend operator fun invoke(name: String, cameras: List<AnalogCamera>) =
        cameras.find { it.id == name }
}
