package com.prilaren.camcorder.edit.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies a ViewModelStore from the fragment through the activity's viewModelStore. Nothing is
 * cached, so each invoke reads the activity's viewModelStore again.
 */
class ActivityViewModelStoreProducerC(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
