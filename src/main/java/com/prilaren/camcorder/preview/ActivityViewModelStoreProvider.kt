/*
 * Returns the host activity's view model store, so view models stored through it are shared by
 * every fragment of that activity.
 */
package com.prilaren.camcorder.preview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val thisActivityViewModels: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val viewModelStore = thisActivityViewModels.requireActivity().viewModelStore
        return viewModelStore
    }
}
