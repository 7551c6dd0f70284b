/*
 * Supplies the host activity's default ViewModel factory on each call; requireActivity throws if
 * the fragment is not attached to an activity.
 */
package com.prilaren.camcorder.edit.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

public final class ActivityViewModelFactory(private val fragment: Fragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
