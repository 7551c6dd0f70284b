package com.prilaren.camcorder.preview

import androidx.compose.ui.node.f
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreHolder(private val fragment: Fragment) : Function0<ViewModelStore> {
    /**
     * Each invoke calls b.f with the fragment again; no store is cached here.
     */
    override operator fun invoke(): ViewModelStore = fragment.f("requireActivity().viewModelStore")
}
