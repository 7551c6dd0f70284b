/*
 * Refreshes the record controls from three inputs: whether recording is on, whether saving is on,
 * and a capture state code. Capture state 1 or 2 overrides the icon, hides the timer and gates the
 * loading spinners.
 */
package com.prilaren.camcorder.camerakit.frag

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.model.camera.SlideCamera

suspend fun ImageVideoCameraFragment.updateRecordUi(isRecord: Boolean, isSaving: Boolean, captureState: Int) {
    var isRecordingneverCheck = false
    // Only capture states 1 and 2 set the flag; any other value leaves it false.
    if (captureState == 1 || captureState == 2) {
        isRecordingneverCheck = true
    }
    ivRecordIcon.setImageResource(
        if (isRecordingneverCheck) {
            R.drawable.icon_record
        } else if (isRecord) {
            R.drawable.icon_record_on
        } else {
            R.drawable.icon_record_off
        }
    )
    // isInvisible keeps the hidden timer views' space in the layout.
    tvHour.isInvisible = isRecordingneverCheck
    tvMin.isInvisible = isRecordingneverCheck
    tvSec.isInvisible = isRecordingneverCheck
    tvColon1.isInvisible = isRecordingneverCheck
    tvColon2.isInvisible = isRecordingneverCheck
    // Both spinners need isRecord and the flag, and isSaving picks capturing versus saving, so at
    // most one shows.
    ivCapturingLoading.isVisible =
        isRecord && !isSaving && isRecordingneverCheck
    ivSavingProjectLoading.isVisible =
        isRecord && isSaving && isRecordingneverCheck
    // For other camera types, the switch button's enabled state is left untouched.
    if (viewModel.camera.value is SlideCamera) {
        ivSwitchMode.isEnabled = !(isRecord || isSaving)
    }
}
