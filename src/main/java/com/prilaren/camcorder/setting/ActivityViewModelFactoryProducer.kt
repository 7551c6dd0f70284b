/*
 * Lazily yields the host activity's default view model factory.
 */
package com.prilaren.camcorder.setting

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(fragment: Fragment) : () -> ViewModelProvider.Factory {
  private val fragment = fragment

  override fun invoke(): ViewModelProvider.Factory {
    // Throws when invoked before the fragment is attached.
    return this.fragment.requireActivity().defaultViewModelProviderFactory
  }
}
