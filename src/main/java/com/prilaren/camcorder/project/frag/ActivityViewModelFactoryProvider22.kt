/*
 * Gives the default ViewModel factory of the fragment's activity, read again on every call, and
 * throws while no activity is attached.
 */
package com.prilaren.camcorder.project.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider22(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
