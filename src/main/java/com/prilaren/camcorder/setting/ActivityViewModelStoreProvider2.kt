package com.prilaren.camcorder.setting

import androidx.compose.ui.node.f
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider2(private val fragment: Fragment) : () -> ViewModelStore {
        /**
         * Every invocation calls b.f again; this class caches no store.
         */
        override fun invoke(): ViewModelStore = fragment.f("requireActivity().viewModelStore")
}
