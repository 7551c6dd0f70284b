package com.prilaren.camcorder.setting

import androidx.compose.ui.node.e
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider2(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        /**
         * Each call reaches b.e anew, so no factory is cached here.
         */
        override fun invoke(): ViewModelProvider.Factory = fragment.e("requireActivity().defaultViewModelProviderFactory")
}
