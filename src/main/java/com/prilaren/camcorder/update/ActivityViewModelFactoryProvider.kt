/*
 * Hands out the host activity's default ViewModel factory.
 */
package com.prilaren.camcorder.update

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // This is read on each call and throws if the fragment is detached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
