/*
 * Returns the host activity's default ViewModel factory, fetched through requireActivity, which
 * throws when the fragment is detached.
 */
package com.prilaren.camcorder.project.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentActivityViewModelFactory(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke() =
        fragment.requireActivity().defaultViewModelProviderFactory
}
