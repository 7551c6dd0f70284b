/*
 * Resolves to the host activity's ViewModelStore rather than the fragment's, giving activity-wide
 * sharing.
 */
package com.prilaren.camcorder.update.frame

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentViewModelStoreLambda(private val fragment: Fragment) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore {
    return fragment.requireActivity().viewModelStore
  }
}
