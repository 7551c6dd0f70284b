/*
 * Acts as a view click callback that moves the hosting fragment's navigation back one level.
 */
package com.prilaren.camcorder.skin

import android.view.View
import androidx.navigation.fragment.findNavController

class NavigateUpClickListener(
  private val fragment: SkinSwitchFragment
) : (View) -> Unit {

  override fun invoke(view: View) {
    fragment.findNavController()
      .navigateUp()
  }
}
