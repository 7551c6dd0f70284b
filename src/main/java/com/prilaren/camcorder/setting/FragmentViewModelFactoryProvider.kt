package com.prilaren.camcorder.setting

import androidx.compose.ui.node.e
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        /**
         * Each call goes through b.e again, so nothing is cached here.
         */
        override fun invoke(): ViewModelProvider.Factory = fragment.e("requireActivity().defaultViewModelProviderFactory")
}
