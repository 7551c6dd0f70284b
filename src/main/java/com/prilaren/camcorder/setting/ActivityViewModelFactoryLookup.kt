package com.prilaren.camcorder.setting

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryLookup(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        /**
         * e is called on every invocation; nothing is kept between calls.
         */
        override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
