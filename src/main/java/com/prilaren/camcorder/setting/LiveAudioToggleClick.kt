/*
 * Toggles audio for live shots: it flips the view's selection and inverts the stored flag, which
 * defaults to true when unset.
 */
package com.prilaren.camcorder.setting

import android.view.View
import com.bumptech.glide.Analytics
import com.prilaren.camcorder.data.AppDataPrefs

object LiveAudioToggleClick : (View) -> Unit {
    override fun invoke(it: View) {
        it.isSelected = !it.isSelected
        AppDataPrefs.putBoolean(
            "shoot_live_with_audio",
            !AppDataPrefs.getBoolean("shoot_live_with_audio", true)
        )
        Analytics.logSetting("设置页_live声音")
        // On/off logging follows the view's new selected state rather than the stored flag.
        if (it.isSelected) {
            Analytics.logSetting("设置页_live声音_开")
        } else {
            Analytics.logSetting("设置页_live声音_关")
        }
    }
}
