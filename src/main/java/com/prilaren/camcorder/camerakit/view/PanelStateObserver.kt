/*
 * Suspends while collecting the panel view model's selected frame and selected effect flows
 * combined. On each combined emission it refreshes the effect tag icon through EffectIconUpdater.
 */
package com.prilaren.camcorder.camerakit.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class PanelStateObserver(private val panel: CameraPanel) {

    suspend fun CoroutineScope.observe() {
        val panel = this@PanelStateObserver.panel
        // 更新特效图标
        val frameFlow = panel.viewModel.selectedFrame
        val effectFlow = panel.viewModel.selectedEffect
        with(EffectIconUpdater(panel)) {
            frameFlow.combine(effectFlow) { frame, effect -> this@with.invoke(frame, effect) }.collect()
        }
    }
}
