/*
 * Returns the host activity's ViewModelStore, so ViewModels made from it are scoped to the
 * activity.
 */
package com.prilaren.camcorder.update

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
