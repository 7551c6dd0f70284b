/*
 * Holds the photo mode update settings; defConfig supplies version 1, canPop true and two
 * default-constructed Localizable paths.
 */
package com.prilaren.camcorder.model.update.photo_mode

import com.prilaren.camcorder.model.Localizable

data class PhotoModeUpdateConfig(
    val version: Int,
    val canPop: Boolean,
    val thumbPath: Localizable,
    val videoPath: Localizable
) {
    companion object {
        val defConfig = PhotoModeUpdateConfig(1, true, Localizable(), Localizable())
    }
}
