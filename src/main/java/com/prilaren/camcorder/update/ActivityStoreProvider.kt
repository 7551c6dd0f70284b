/*
 * Returns the host activity's ViewModelStore, so ViewModels created with it are scoped to the
 * activity.
 */
package com.prilaren.camcorder.update

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
