/*
 * Runs one live-photo capture on an ImageVideoCameraFragment. It raises the view model's loading
 * flag, builds a live-photo project from the selected camera, frame and effect, and starts the
 * capture on the camera view. After a fixed three-second wait it awaits the capture on the IO
 * dispatcher, then finishes setup on the main thread.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun livePhotoPreviewCoroutine(f: ImageVideoCameraFragment) {
    // Mark the capture as in progress.
    val scopeJob = f.cameraVM.isLoading
    // Loops until compareAndSet wins, leaving isLoading true.
    while (true) {
        val old = scopeJob.value
        val new = true
        if (scopeJob.compareAndSet(old, new))
            break
    }
    val loadCb = ProjectConsumer(f, 1)
    val p = Project.getLivePhotoProject(
        f.cameraVM.currentCamera.value as AnalogCamera,
        f.cameraVM.selectedFrame.value as CameraFrame,
        f.cameraVM.selectedEffect.value as SpecialEffect,
    )
    f.cameraView?.captureLivePhoto(p, loadCb, f.getPreviewSize(), true)
    f.setKeepScreenOn(true)
    f.applyFrontFlashlight()

    delay(3000)
    withContext(Dispatchers.IO) {
        imageVideoAwaitCapture(f)
    }
    withContext(Dispatchers.Main.immediate) {
        imageVideoSetupSuspend(f)
    }
}
