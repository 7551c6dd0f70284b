/*
 * Passes each emitted camera state to onCameraStateChanged, in emission order.
 */
package com.prilaren.camcorder.edit.fragment

internal suspend fun EditEmptyOverlayFragment.collectCameraState() {
    cameraVM.cameraState.collect { state ->
        onCameraStateChanged(state)
    }
}
