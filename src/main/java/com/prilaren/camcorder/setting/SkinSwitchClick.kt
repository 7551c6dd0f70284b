/*
 * Opens the skin switch screen from settings and logs every tap; the first tap also records that
 * the item was clicked.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Analytics
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class SkinSwitchClick(
    private val fragment: SettingFragment,
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Only on the first tap: stores the clicked flag, then hides the item's right icon, since
        // the re-read flag is now true.
        if (!AppDataPrefs.getBoolean("has_click_skin_switch", false)) {
            AppDataPrefs.putBoolean("has_click_skin_switch", true)
            fragment.binding.itemSkinSwitch.setIconRightVisible(
                !AppDataPrefs.getBoolean("has_click_skin_switch", false)
            )
        }
        // Logging and navigation happen on every tap, first or not.
        Analytics.logSkin("设置页_皮肤切换")
        NavControllerUtils.navigateToDirections(
            fragment.findNavController(),
            ActionOnlyNavDirections(R.id.action_settingFragment_to_skinSwitchFragment)
        )
    }
}
