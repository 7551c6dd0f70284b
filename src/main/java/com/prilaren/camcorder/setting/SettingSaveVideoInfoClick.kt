/*
 * Marks the save-video-with-live-photos info as shown in AppDataPrefs, then opens that info dialog
 * from the settings fragment's NavController.
 */
package com.prilaren.camcorder.setting

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class SettingSaveVideoInfoClick(private val fragment: SettingFragment) : () -> Unit {
        override fun invoke() {
    // The flag is written before navigating, so it stays set even if navigation throws.
    AppDataPrefs.putBoolean("has_show_save_video_with_live_photos_info", true)
    NavControllerUtils.navigateToDirections(fragment.findNavController(), ActionOnlyNavDirections(R.id.action_settingFragment_to_SaveVideoWithLivePhotoInfoDialog))
}
}
