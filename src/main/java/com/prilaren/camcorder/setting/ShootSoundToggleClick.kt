/*
 * Toggles the shooting sound setting: it flips the view, inverts the stored flag (default true)
 * and logs the tap.
 */
package com.prilaren.camcorder.setting

import android.view.View
import com.bumptech.glide.Analytics
import com.prilaren.camcorder.data.AppDataPrefs

object ShootSoundToggleClick : (View) -> Unit {
    override fun invoke(it: View) {
        it.isSelected = !it.isSelected
        AppDataPrefs.putBoolean(
            "take_photo_with_shoot_sound",
            !AppDataPrefs.getBoolean("take_photo_with_shoot_sound", true)
        )
        Analytics.logSetting("设置页_拍摄音效")
        // The on/off log follows the view's selected state, not the stored value.
        if (it.isSelected) {
            Analytics.logSetting("设置页_拍摄音效_开")
        } else {
            Analytics.logSetting("设置页_拍摄音效_关")
        }
    }
}
