/*
 * Hands out the host activity's ViewModelStore, so ViewModels stored there are scoped to the
 * activity, not the fragment.
 */
package com.prilaren.camcorder.project.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreGetter(
    private val fragment: Fragment,
) : Function0<ViewModelStore> {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
