/*
 * Returns the host activity's default ViewModel provider factory when invoked, failing through
 * requireActivity if the fragment is detached.
 */
package com.prilaren.camcorder.edit.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

public final class ActivityViewModelFactoryLookup(private val fragment: Fragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
