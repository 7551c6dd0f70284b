/*
 * Returns the hosting activity's default ViewModel factory, read at call time, so the fragment
 * must already be attached.
 */
package com.prilaren.camcorder.skin

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
