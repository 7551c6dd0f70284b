/*
 * Handles back presses for the overlay fragment by deleting the temporary export directory first,
 * then finishing the hosting activity.
 */
package com.prilaren.camcorder.edit.fragment

import androidx.activity.OnBackPressedCallback
import config.ExportPathConfig
import app.refund.FileUtils

class EditEmptyOverlayBackCallback(
    private val fragment: EditEmptyOverlayFragment
) : (OnBackPressedCallback) -> Unit {

    override fun invoke(@Suppress("UNUSED_PARAMETER") it: OnBackPressedCallback) {
        FileUtils.deleteFile(ExportPathConfig.tempDir)
        fragment.requireActivity().finish()
    }
}
