package com.prilaren.camcorder.camerakit.frag

import android.view.View
import com.prilaren.camcorder.camerakit.vm.CameraMode
import kotlinx.coroutines.flow.update

internal class ClearImportedList(private val f: ImportPhotoCameraFragment) : Function1<View, Unit> {

    override fun invoke(view: View) {
        // Ignored while loading, so the lists are not swapped mid-load.
        if (f.cameraVM.isLoading.value) {
            return
        }
        // move the pending entries into the imported list, then empty the pending list
        var newList = f.cameraVM.pendingCameras.toMutableList()
        f.cameraVM.mutableCameraOrderFlow.update {
            newList
        }
        // newList is a separate copy, so clearing pendingCameras leaves the published list intact.
        f.cameraVM.pendingCameras.clear()
        f.cameraVM.setPage(CameraMode.IMPORT)
    }
}
