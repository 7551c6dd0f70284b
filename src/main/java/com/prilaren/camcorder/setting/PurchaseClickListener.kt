/*
 * Navigates from settings to the purchase flow, tagging the entry cause and asking that flow to
 * close itself once a purchase completes.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class PurchaseClickListener(fragment: SettingFragment) : (View) -> Unit {
  private val fragment = fragment

  override fun invoke(view: View) {
    NavControllerUtils.navigateToDirections(this.fragment.findNavController(), SettingFragmentDirections.actionSettingFragmentToNavPurchase().apply {
      this.setCause("设置页_内购_会员")
      this.setAutoCloseAfterPurchase(true)
    })
  }
}
