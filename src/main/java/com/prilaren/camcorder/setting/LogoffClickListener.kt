/*
 * Opens a logoff confirmation dialog on click, wiring its callback to the same fragment's user
 * view model.
 */
package com.prilaren.camcorder.setting

import android.view.View
import com.prilaren.camcorder.dialog.LogoffDialog

class LogoffClickListener(fragment: SettingFragment) : (View) -> Unit {
  private val fragment = fragment

  override fun invoke(view: View) {
    LogoffDialog(this.fragment.requireContext(), LogoffCallback(this.fragment)).show()
  }
}
