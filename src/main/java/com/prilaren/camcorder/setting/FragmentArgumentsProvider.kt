/*
 * Yields the fragment's arguments bundle, failing fast with an IllegalStateException naming the
 * fragment when none were set.
 */
package com.prilaren.camcorder.setting

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(fragment: Fragment) : () -> Bundle {
  private val fragment = fragment

  override fun invoke(): Bundle {
    return this.fragment.arguments
      ?: throw IllegalStateException(
        "Fragment " + this.fragment + " has null arguments")
  }
}
