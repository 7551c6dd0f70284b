package com.prilaren.camcorder.setting

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
        /**
         * Calls f on each invocation; this class holds no store itself.
         */
        override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
