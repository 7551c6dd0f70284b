/*
 * Emits a cancelled purchase state on the user view model's events flow once the logoff dialog
 * invokes it.
 */
package com.prilaren.camcorder.setting

import com.prilaren.camcorder.purchase.PurchaseStateCancelled

class LogoffCallback(fragment: SettingFragment) : () -> Unit {
  private val fragment = fragment

  override fun invoke() {
    this.fragment.userViewModel.userEvents.tryEmit(PurchaseStateCancelled.INSTANCE)
  }
}
