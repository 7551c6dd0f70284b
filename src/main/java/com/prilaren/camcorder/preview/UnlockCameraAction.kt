/*
 * Unlocks a camera by selecting it in the fragment's edit view model, marking it used in
 * PopDataPrefs, then calling popOrNavigateToEmpty on the fragment.
 */
package com.prilaren.camcorder.preview

import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.helper.popOrNavigateToEmpty
import com.prilaren.camcorder.model.camera.AnalogCamera

class UnlockCameraAction(
    private val fragment: EditRecordToUnlockFragment,
    private val camera: AnalogCamera,
) : () -> Unit {
    override fun invoke() {
        fragment.editCameraVm.value.selectCamera(camera)
        PopDataPrefs.INSTANCE.markCameraUsed(camera.id)
        fragment.popOrNavigateToEmpty()
    }
}
