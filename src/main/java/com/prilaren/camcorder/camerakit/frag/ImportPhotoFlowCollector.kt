package com.prilaren.camcorder.camerakit.frag

import androidx.core.view.isVisible
import com.prilaren.camcorder.camerakit.vm.CameraMode
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.camera.CameraRatioItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * The slide camera screen's flow collectors, picked by kind: 0 ratio change, 1 current camera,
 * 2 page (camera or import), 4 countdown choices shown, 5 capture in progress.
 */
class ImportPhotoFlowCollector(
    private val fragment: ImportPhotoCameraFragment,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val change = value as Pair<CameraRatioItem, Long>
                fragment.switchRatio(change.first)
            }
            1 -> fragment.setCamera(value as AnalogCamera)
            2 -> {
                // The import list shows on the import page; the camera page hides it.
                fragment.binding.clImportContent.isVisible = value == CameraMode.IMPORT
            }
            4 -> ImportPhotoCameraUiTask(fragment, if (value as Boolean) 7 else 9).run()
            else -> fragment.setControlsEnabled(!(value as Boolean))
        }
    }
}
