/*
 * Builds the special effects offered for a camera: the "none" effect first, then each effect whose
 * id appears in the camera's mapping entry, in mapping order. If the current selection is not
 * among them, the view model's effect state is reset to none.
 */
package com.prilaren.camcorder.camerakit.vm

import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.specialeffect.SpecialEffect

suspend fun CameraVM.SpecialEffectFilter(
    camera: AnalogCamera,
    specialEffectMapping: Map<String, List<String>>,
    specialEffectList: List<SpecialEffect>,
    state: SpecialEffect
): List<SpecialEffect> {
    val ids = mutableListOf<String>()
    specialEffectMapping[camera.id]?.let { ids.addAll(it) }
    val specialEffects = mutableListOf<SpecialEffect>()
    specialEffects.add(SpecialEffect.noneSpecialEffect)
    // Ids with no matching effect are skipped, and a repeated id adds its effect twice.
    ids.forEach { id ->
        specialEffectList.find { it.id == id }?.let { effect ->
            specialEffects.add(effect)
        }
    }
    if (!specialEffects.any { it.id == state.id }) {
        specialEffectState.value = SpecialEffect.noneSpecialEffect
    }
    return specialEffects
}
