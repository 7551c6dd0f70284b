package com.prilaren.camcorder.edit.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies a ViewModelProvider.Factory from the fragment through the activity's
 * defaultViewModelProviderFactory. It is computed again on every invoke.
 */
class ActivityViewModelFactoryProducerC(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
