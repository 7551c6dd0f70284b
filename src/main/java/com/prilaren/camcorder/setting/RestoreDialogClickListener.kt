/*
 * Click callback on the settings screen that logs a restore-purchase analytics event, then opens
 * the restore dialog through the shared navigation helper.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class RestoreDialogClickListener(
    private val fragment: SettingFragment
) : (View) -> Unit {

    override fun invoke(v: View) {
        com.bumptech.glide.Analytics.logSetting("设置页_恢复购买")
        NavControllerUtils.navigateToDirections(
            fragment.findNavController(),
            SettingFragmentDirections.actionSettingFragmentToRestoreDialog()
        )
    }

}
