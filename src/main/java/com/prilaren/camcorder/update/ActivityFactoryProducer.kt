/*
 * Supplies, on each call, the default ViewModel factory of the fragment's host activity, and
 * throws if the fragment is not attached.
 */
package com.prilaren.camcorder.update

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
