/*
 * Returns the host activity's ViewModelStore, so view models fetched with it are scoped to the
 * activity, not this fragment.
 */
package com.prilaren.camcorder.dialog.restore

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment): ()-> ViewModelStore{
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
