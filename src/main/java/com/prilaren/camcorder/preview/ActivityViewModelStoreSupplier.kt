/*
 * Returns the host activity's ViewModelStore, so the fragment shares activity-scoped view models
 * with its host.
 */
package com.prilaren.camcorder.preview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
