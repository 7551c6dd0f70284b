/*
 * Re-applies the camera selection whenever the camera list, the sort flow or the selected camera
 * changes. All three flows must have emitted before the first update runs.
 */
package com.prilaren.camcorder.camerakit.view

import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.camerakit.manager.CameraSortMapping
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class CameraFlowObserver(private val panel: CameraPanel) {

    suspend operator fun invoke() {
        // One updater is created per `invoke`, so every emission reuses it. `collect()` has no
        // action of its own, because the work runs inside the combine transform.
        val updater = CameraSelectionUpdater(panel)
        // 相机列表、排序列表或选中相机变化时更新选中状态
        combine(
            CameraManager.sortedCameras,
            CameraSortMapping.sortFlow,
            panel.viewModel.selectedCamera
        ) { cameras, activeSet, selectedCamera ->
            updater(cameras, activeSet, selectedCamera)
        }.collect()
    }
}
