/*
 * Handles the live photo with video switch: the first tap only shows an explanation dialog, and
 * later taps flip the view and the stored flag.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Analytics
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class SaveVideoLivePhotoToggleClick(
    private val fragment: SettingFragment,
) : (View) -> Unit {
    override fun invoke(it: View) {
        // The seen flag is stored before navigating, so the info dialog opens once; the switch is
        // not flipped on that tap.
        if (!AppDataPrefs.getBoolean("has_show_save_video_with_live_photos_info", false)) {
            AppDataPrefs.putBoolean("has_show_save_video_with_live_photos_info", true)
            NavControllerUtils.navigateToDirections(
                fragment.findNavController(),
                ActionOnlyNavDirections(R.id.action_settingFragment_to_SaveVideoWithLivePhotoInfoDialog)
            )
        } else {
            it.isSelected = !it.isSelected
            AppDataPrefs.putBoolean(
                "save_video_with_live_photos",
                !AppDataPrefs.getBoolean("save_video_with_live_photos", true)
            )
        }
        // Logging runs on both paths and reads the stored flag (default true), so the first tap
        // logs the unchanged value.
        if (AppDataPrefs.getBoolean("save_video_with_live_photos", true)) {
            Analytics.logSetting("设置页_live与视频_开")
        } else {
            Analytics.logSetting("设置页_live与视频_关")
        }
    }
}
