/*
 * Handles values from two kinds of flow, chosen by kind. For 0, the value is a camera list that is
 * stored on TrialManager and turned into the trial map. Otherwise, it is a refresh time, and a
 * negative value starts a delayed refresh. The kind-0 path cancels its scope after the first
 * non-empty list, so collection stops once trials are set; an empty list is stored and collection
 * continues.
 */
package com.prilaren.camcorder.camerakit.manager

import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.camera.Trial
import com.prilaren.camcorder.purchase.DelayedRefreshCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * kind 为 0 时接收相机列表并更新试用配置，否则接收刷新时间
 */
class TrialStateCollector(private val scope: CoroutineScope, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                value as List<AnalogCamera>
                TrialManager.cameras = value
                if (value.isNotEmpty()) {
                    val newTrialMap = mutableMapOf<String, Trial>()
                    value.filter { it.trial != null }.associateTo(newTrialMap) { it.id to (it.trial!!.copy(canUpdate = true)) }
                    // This runs after the trial entries, so a camera that has both keeps its
                    // trialUnableUpdate entry, marked canUpdate false.
                    value.filter { it.trialUnableUpdate != null }.associateTo(newTrialMap) { it.id to it.trialUnableUpdate!!.copy(canUpdate = false) }
                    TrialManager.trialState.update { newTrialMap }
                    scope.cancel()
                }
            }
            else -> {
                val refreshTime = (value as Number).toLong()
                if (refreshTime < 0) {
                    scope.launch(Dispatchers.IO) {
                        DelayedRefreshCoroutine().invoke(this)
                    }
                }
            }
        }
    }
}
