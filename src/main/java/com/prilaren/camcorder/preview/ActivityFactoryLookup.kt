/*
 * Returns the host activity's default view model factory, so view models are created the
 * activity's way rather than the fragment's.
 */
package com.prilaren.camcorder.preview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryLookup(
    private val thisActivityViewModels: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        thisActivityViewModels.requireActivity().defaultViewModelProviderFactory
}
