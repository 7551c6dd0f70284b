/*
 * Click callback that opens the auto-save info dialog from the settings screen through the shared
 * navigation helper.
 */
package com.prilaren.camcorder.setting

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class AutoSaveInfoClick(
    private val fragment: SettingFragment,
) : () -> Unit {
    override fun invoke() {
        openAutoSaveInfo()
    }

    /**
     * Uses an action-only direction, so no arguments are passed; the fragment must have a
     * NavController when called.
     */
    private fun openAutoSaveInfo() {
        NavControllerUtils.navigateToDirections(
            fragment.findNavController(),
            ActionOnlyNavDirections(R.id.action_settingFragment_to_AutoSaveInfoDialog)
        )
    }
}
