/*
 * Looks up the host activity's default ViewModel factory at call time; requireActivity throws when
 * the fragment has no attached activity.
 */
package com.prilaren.camcorder.edit.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

public final class ActivityViewModelFactoryProvider2(private val fragment: Fragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
