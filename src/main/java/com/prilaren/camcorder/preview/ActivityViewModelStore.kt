package com.prilaren.camcorder.preview

import androidx.compose.ui.node.b
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(private val fragment: Fragment) : Function0<ViewModelStore> {
    /**
     * Each invoke calls b.f with the fragment again; no store is cached here.
     */
    override operator fun invoke(): ViewModelStore = b.f(fragment, "requireActivity().viewModelStore")
}
