/*
 * Keeps the camera list adapter in step with the sorted camera list and the sort flow. `combine`
 * emits a pair whenever either flow emits, once both have a value. Each pair refreshes the adapter
 * and then schedules a scroll to the selection. `invoke` suspends until its coroutine is
 * cancelled.
 */
package com.prilaren.camcorder.camerakit.view

import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.camerakit.manager.CameraSortMapping
import kotlinx.coroutines.flow.combine

class CameraFlowCollector(private val panel: CameraPanel) {

    suspend operator fun invoke() {
        // 使用Flow的组合操作符来响应相机列表和排序列表的变化
        combine(
            CameraManager.sortedCameras,
            CameraSortMapping.sortFlow,
        ) { cameras, activeSet ->
            Pair(cameras, activeSet)
        }.collect { (cameras, activeSet) ->
            // 更新适配器数据
            panel.cameraAdapter.updateCameras(cameras, activeSet)
            // 数据更新后滚动到正确位置
            panel.binding.root.post {
                // This is posted rather than called directly, so it runs on a later main-thread
                // turn, after `updateCameras` has handed the new data to the list.
                panel.ensureSelectedCameraVisible()
            }
        }
    }
}
