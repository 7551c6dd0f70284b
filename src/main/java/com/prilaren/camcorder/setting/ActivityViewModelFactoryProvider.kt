/*
 * Returns the hosting activity's default view model factory each time it is invoked;
 * requireActivity throws if the fragment is not attached.
 */
package com.prilaren.camcorder.setting

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
