package com.prilaren.camcorder.preview

import androidx.compose.ui.node.e
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactory(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    /**
     * Each invoke calls b.e with the fragment again; no factory is cached here.
     */
    override operator fun invoke(): ViewModelProvider.Factory = fragment.e("requireActivity().defaultViewModelProviderFactory")
}
