/*
 * Forwards each project's special effect id downstream and falls back to the id of
 * SpecialEffect.noneSpecialEffect when the project or its effect is null.
 */
package com.prilaren.camcorder.project.vm

import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import kotlinx.coroutines.flow.FlowCollector

private class SpecialEffectIdMapper(private val downstream: FlowCollector<String>) :
    FlowCollector<Project?> {
    override suspend fun emit(value: Project?) {
        downstream.emit(value?.specialEffect ?: SpecialEffect.noneSpecialEffect.id)
    }
}
