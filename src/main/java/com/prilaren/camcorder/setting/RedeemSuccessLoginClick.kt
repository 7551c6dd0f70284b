/*
 * On tap, the redeem success dialog opens the login hint dialog through its navigation action.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.util.ktx.NavControllerUtils

//使用兑换码成功后的提示框 跳转登录提示
class RedeemSuccessLoginClick(
    private val dialog: RedeemSuccessDialog,
) : (View) -> Unit {
    override fun invoke(it: View) {
        NavControllerUtils.navigateToId(dialog.findNavController(), R.id.action_redeemSuccessDialog_to_loginHintDialog)
    }
}
