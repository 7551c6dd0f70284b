/*
 * Combines the view model's current camera with TrailManager's trail write time and passes each
 * cameraIdOf result to CameraFragmentCollector; emits after both flows have produced a value.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.camerakit.manager.TrailManager
import kotlinx.coroutines.flow.combine

class CameraStateCollector(private val fragment: CameraFragment) {
    suspend operator fun invoke() {
        combine(
            fragment.cameraVM.currentCamera,
            TrailManager.trailWriteTimeFlow
        ) { camera, trailWriteTime ->
            cameraIdOf(camera, trailWriteTime as Long)
        }.collect(CameraFragmentCollector(fragment, 12))
    }
}
