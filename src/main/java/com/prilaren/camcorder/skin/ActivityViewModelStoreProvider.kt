/*
 * Returns the hosting activity's ViewModelStore at call time, so ViewModels are scoped to the
 * activity rather than the fragment.
 */
package com.prilaren.camcorder.skin

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
