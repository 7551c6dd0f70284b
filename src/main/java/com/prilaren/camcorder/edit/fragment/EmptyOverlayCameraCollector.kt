/*
 * Passes each emitted cameras state to onCamerasStateChanged, in emission order.
 */
package com.prilaren.camcorder.edit.fragment

internal suspend fun EditEmptyOverlayFragment.collectEmptyOverlayCameras() {
    navigationVM.camerasState.collect { camerasState ->
        onCamerasStateChanged(camerasState)
    }
}
