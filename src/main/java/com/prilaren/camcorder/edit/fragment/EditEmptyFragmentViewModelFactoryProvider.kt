/*
 * Hands view model lookups the hosting activity's default factory rather than the fragment's own;
 * requireActivity throws when detached.
 */
package com.prilaren.camcorder.edit.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class EditEmptyFragmentViewModelFactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
