/*
 * Completes a camera unlock: it marks the camera used in preferences, posts true to the capture
 * events, then calls popOrNavigateToEmpty.
 */
package com.prilaren.camcorder.preview

import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.helper.popOrNavigateToEmpty
import com.prilaren.camcorder.model.camera.AnalogCamera

class UnlockCameraAction2(
    private val camera: AnalogCamera,
    private val fragment: RecordToUnlockFragment
) : () -> Unit {
    override fun invoke() {
        PopDataPrefs.INSTANCE.markCameraUsed(camera.id)
        fragment.cameraVm.captureEvents.post(true)
        // Leaving the screen comes last, after the preference write and the event post.
        fragment.popOrNavigateToEmpty()
    }
}
