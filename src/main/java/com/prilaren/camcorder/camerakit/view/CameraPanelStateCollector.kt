/*
 * Keeps the frame area's visibility in step with the view model's frame and effect lists.
 */
package com.prilaren.camcorder.camerakit.view

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class CameraPanelStateCollector(
    private val panel: CameraPanel
) {
    suspend fun collect() {
        val updater = FrameAreaVisibilityUpdater(panel)
        // combine emits only after both flows have a value, then again on each emission from
        // either flow.
        combine(
            panel.viewModel.frameList,
            panel.viewModel.effectList
        ) { frameList, effectList ->
            updater.update(frameList, effectList)
        }.collect()
    }
}
