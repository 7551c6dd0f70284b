/*
 * Click handler that opens the login dialog from settings only while the current login state lacks
 * a union id.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.util.ktx.NavControllerUtils
import com.prilaren.camcorder.wx.RecordRepository

class SettingWechatLoginClick(private val fragment: SettingFragment) : (View) -> Unit {
        override fun invoke(view: View) {
    // Reads the flow's current value at click time; once a union id is present, the click does
    // nothing.
    if (!RecordRepository.loginStateFlow.value.hasUnionId) {
        NavControllerUtils.navigateToId(fragment.findNavController(), R.id.action_settingFragment_to_wechatLoginDialog)
    }
}
}
