package com.prilaren.camcorder.preview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(private val fragment: Fragment) : Function0<ViewModelStore> {
    /**
     * Each invoke reads the activity's viewModelStore again; no store is cached here.
     */
    override operator fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
