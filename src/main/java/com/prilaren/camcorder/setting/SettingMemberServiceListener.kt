/*
 * Click callback on the settings screen that logs an analytics event, then navigates by action id
 * to the member service screen.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class SettingMemberServiceListener(private val fragment: SettingFragment) : (View) -> Unit {

    override fun invoke(v: View) {
        com.bumptech.glide.Analytics.logSetting("设置页_订阅信息")
        NavControllerUtils.navigateToId(
            fragment.findNavController(),
            R.id.action_settingFragment_to_memberServiceFragment
        )
    }

}
