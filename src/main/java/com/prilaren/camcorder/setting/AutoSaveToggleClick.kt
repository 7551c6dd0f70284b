/*
 * Toggles auto-save on click by flipping the view's selection and the stored ia_auto_save flag.
 */
package com.prilaren.camcorder.setting

import android.view.View
import com.bumptech.glide.Analytics
import com.prilaren.camcorder.data.AppDataPrefs

object AutoSaveToggleClick : (View) -> Unit {
    override fun invoke(view: View) {
        view.isSelected = !view.isSelected
        AppDataPrefs.putBoolean("ia_auto_save", !AppDataPrefs.isIaAutoSave())
        // Reads the flag back after the write, so the log reflects the newly stored value.
        if (AppDataPrefs.isIaAutoSave()) {
            Analytics.logSetting("设置页_自动保存_开")
        } else {
            Analytics.logSetting("设置页_自动保存_关")
        }
    }
}
