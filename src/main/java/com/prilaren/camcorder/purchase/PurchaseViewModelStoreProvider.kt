/*
 * Returns the host activity's ViewModelStore, so view models kept there are shared with the
 * activity and outlive the fragment.
 */
package com.prilaren.camcorder.purchase

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class PurchaseViewModelStoreProvider(
    private val fragment: Fragment
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
