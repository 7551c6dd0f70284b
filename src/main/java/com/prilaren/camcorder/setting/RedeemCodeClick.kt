/*
 * Click handler on the settings screen: it logs the redeem code tap, then navigates to the redeem
 * dialog by action id.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Analytics
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class RedeemCodeClick(
    private val fragment: SettingFragment,
) : (View) -> Unit {
    override fun invoke(it: View) {
        Analytics.logSetting("设置页_兑换码")
        NavControllerUtils.navigateToId(fragment.findNavController(), R.id.action_settingFragment_to_redeemDialog)
    }
}
