/*
 * Sorts the camera presets with a CameraIdOrderComparator built from the given id list and 0, and
 * returns the sorted copy.
 */
package com.prilaren.camcorder.camerakit.view

import com.prilaren.camcorder.model.camera.AnalogCamera

class AnalogCameraMerger() {

    suspend operator fun invoke(presets: List<AnalogCamera>, consumePresetIds: List<String>): List<AnalogCamera> {
        val sortedPresets = presets.sortedWith(CameraIdOrderComparator(consumePresetIds, 0))
        return sortedPresets
    }
}
