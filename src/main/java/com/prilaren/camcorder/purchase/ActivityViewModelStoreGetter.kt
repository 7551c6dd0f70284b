/*
 * Gives the host activity's ViewModelStore, so view models fetched through it are shared with that
 * activity and its other fragments.
 */
package com.prilaren.camcorder.purchase

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

// ViewModelStore producer for androidx.fragment.app.Fragment.activityViewModels
class ActivityViewModelStoreGetter (private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }

}
