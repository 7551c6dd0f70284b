/*
 * Hands out the host activity's view model store, so fragments using it share the activity's view
 * model instances.
 */
package com.prilaren.camcorder.setting

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(fragment: Fragment) : () -> ViewModelStore {
  private val fragment = fragment

  override fun invoke(): ViewModelStore {
    return this.fragment.requireActivity().viewModelStore
  }
}
