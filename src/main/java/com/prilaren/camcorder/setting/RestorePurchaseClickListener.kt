/*
 * Pushes a failed purchase state into the user view model's events flow on click, without
 * suspending.
 */
package com.prilaren.camcorder.setting

import android.view.View
import com.prilaren.camcorder.purchase.PurchaseStateFailed

class RestorePurchaseClickListener(fragment: SettingFragment) : (View) -> Unit {
  private val fragment = fragment

  override fun invoke(view: View) {
    this.fragment.userViewModel.userEvents.tryEmit(PurchaseStateFailed.INSTANCE)
  }
}
