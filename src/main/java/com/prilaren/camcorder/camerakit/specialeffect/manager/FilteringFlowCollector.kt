/*
 * Wraps a collector so that each value, cast to a list of special effects, is passed on filtered
 * by SpecialEffectManager.filterByMinVersion.
 */
package com.prilaren.camcorder.camerakit.specialeffect.manager

import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import kotlinx.coroutines.flow.FlowCollector

class FilteringFlowCollector(val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val list = value as List<SpecialEffect>
        return downstream.emit(SpecialEffectManager.filterByMinVersion(list))
    }
}
