/*
 * A clickable span that, when tapped, opens an in-app web page through the redeem success dialog's
 * navigation action. The page is chosen by position alone: 0 opens the terms of use, any other
 * value opens the privacy policy. The URL passed to the constructor is stored by URLSpan but is
 * not read when the span is clicked.
 */
package com.prilaren.camcorder.setting

import android.text.style.URLSpan
import android.view.View
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.util.ktx.NavControllerUtils

/**
 * Position is the span's index in the dialog's highlight list, so 0 and 1 match the order of the
 * two highlighted phrases.
 */
class AgreementUrlSpan(url: String, val position: Int, val dialog: RedeemSuccessDialog) :
    URLSpan(url) {
    /**
     * Overriding onClick replaces URLSpan's default handling, so the page is shown inside the
     * app's navigation graph.
     */
    override fun onClick(widget: View) {
        if (position == 0) { // 用户协议
            NavControllerUtils.navigateToDirections(
                dialog.findNavController(),
                RedeemSuccessDialogDirections.actionRedeemSuccessDialogToNavPrivacy(
                    "https://res.vendor.example/common/web/agreement_OldReel.html",
                    dialog.requireContext().getString(R.string.setting_terms_of_use)
                )
            )
        } else { // 隐私协议
            NavControllerUtils.navigateToDirections(
                dialog.findNavController(),
                RedeemSuccessDialogDirections.actionRedeemSuccessDialogToNavPrivacy(
                    "https://res.vendor.example/common/web/privacy_OldReel.html",
                    dialog.requireContext().getString(R.string.setting_privacy_policy)
                )
            )
        }
    }
}
