/*
 * Points view model lookups at the hosting activity's store, so instances outlive this fragment
 * and are shared activity-wide.
 */
package com.prilaren.camcorder.edit.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class EditEmptyFragmentViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
