package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.camerakit.view.CameraErrorListener
import com.prilaren.camcorder.camerakit.view.CameraStateListener
import com.prilaren.camcorder.camerakit.wbtemperature.TemperatureChangeListener
import com.prilaren.utils.ThreadUtil

/**
 * Callbacks of the camera preview and the colour-temperature slider, handed to the fragment and
 * its view model.
 */
class CameraFragmentCallback(@JvmField val fragment: CameraFragment) :
    CameraStateListener, CameraErrorListener, TemperatureChangeListener {

    /** The slider's auto button; auto white balance ignores the slider value. */
    fun updateBooleanState(auto: Boolean) {
        fragment.cameraVM.setAutoWhiteBalance(auto)
    }

    /** Slider progress 0..1. */
    fun updateFloatState(progress: Float) {
        fragment.cameraVM.setTemperatureProgress(progress)
    }

    override fun onStateChanged(state: Int) {
        fragment.onCameraStateChanged(state)
    }

    /** A video take's state (reported on the capture's threads); its start and its save bring the controls back. */
    override fun onRecordStateChanged(state: Int) {
        fragment.recordStateVM.recordingState.value = state
        if (state == 1) ThreadUtil.runOnMain { fragment.onVideoStart() }
        if (state == 3) ThreadUtil.runOnMain { (fragment as? ImageVideoCameraFragment)?.refreshControls() }
    }
}
