package com.prilaren.camcorder.setting

import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.util.ktx.NavControllerUtils

/**
 * Shown when login is asked for before the agreement is ticked: opens the login hint, which asks
 * for the agreement again before it logs in.
 */
class LoginPrivacyHelper {
    fun showSimpleLoginPrivacyDialog(dialog: RedeemSuccessDialog) {
        NavControllerUtils.navigateToId(dialog.findNavController(), R.id.action_redeemSuccessDialog_to_loginHintDialog)
    }
}
