package com.prilaren.camcorder.setting

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider2(private val fragment: Fragment) : () -> ViewModelStore {
        /**
         * Every invocation reads the activity's viewModelStore again; this class caches no store.
         */
        override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
