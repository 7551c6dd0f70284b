/*
 * Click handler for the assist line setting: it flips the view's selected state, inverts the
 * stored flag and logs on or off.
 */
package com.prilaren.camcorder.setting

import android.view.View
import com.bumptech.glide.Analytics
import com.prilaren.camcorder.data.AppDataPrefs

object AssistLineToggleClick : (View) -> Unit {
    override fun invoke(it: View) {
        it.isSelected = !it.isSelected
        AppDataPrefs.putBoolean(
            "is_assist_line_on",
            !AppDataPrefs.getBoolean("is_assist_line_on", false)
        )
        // The flag is read back after the write, so the log matches the stored value (default
        // false), not the view state.
        if (AppDataPrefs.getBoolean("is_assist_line_on", false)) {
            Analytics.logSetting("设置页_参考辅助线_开")
        } else {
            Analytics.logSetting("设置页_参考辅助线_关")
        }
    }
}
