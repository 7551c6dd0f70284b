package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.setting.SettingFragment

/**
 * Kind 4 runs after the settings page opened the skin switch by itself: that counts as the first
 * tap on the skin item, so its red dot goes away.
 */
class FragmentRunnable(private val fragment: SettingFragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                AppDataPrefs.putBoolean("has_click_skin_switch", true)
                fragment.binding.itemSkinSwitch.setIconRightVisible(false)
            }
        }
    }
}
