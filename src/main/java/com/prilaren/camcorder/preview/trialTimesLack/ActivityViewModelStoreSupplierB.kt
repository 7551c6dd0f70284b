/*
 * Returns the host activity's ViewModelStore, so ViewModels resolved through it are shared at
 * activity scope.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreSupplierB(private val thisRef: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = thisRef.requireActivity().viewModelStore
}
