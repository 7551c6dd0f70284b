/*
 * Returns the host activity's default ViewModel factory on every call; invoking while the fragment
 * is detached throws.
 */
package com.prilaren.camcorder.project.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelProviderFactory(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
