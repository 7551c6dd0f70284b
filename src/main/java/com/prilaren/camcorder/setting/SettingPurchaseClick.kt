/*
 * Click handler that builds directions from the settings screen to the purchase destination and
 * navigates with them through NavControllerUtils.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class SettingPurchaseClick(private val fragment: SettingFragment) : (View) -> Unit {
        override fun invoke(view: View) {
    val controller = fragment.findNavController()
    val arg = SettingFragmentDirections.actionSettingFragmentToNavPurchase()
    // Sets a fixed cause string and auto-close on the directions; both must be set before
    // navigating.
    arg.setCause("设置页_内购")
    arg.setAutoCloseAfterPurchase(true)
    NavControllerUtils.navigateToDirections(controller, arg)
}
}
