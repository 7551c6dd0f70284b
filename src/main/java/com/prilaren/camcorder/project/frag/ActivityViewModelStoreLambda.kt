/*
 * Returns the host activity's ViewModelStore, so ViewModels requested through it are kept in the
 * activity's store, not the fragment's.
 */
package com.prilaren.camcorder.project.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreLambda(val `$this_activityViewModels`: Fragment) :
        Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore =
            `$this_activityViewModels`.requireActivity().viewModelStore
}
