/*
 * Returns the host activity's ViewModelStore, which scopes view models to the activity, and throws
 * when the fragment is detached.
 */
package com.prilaren.camcorder.gpflash.flash

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
