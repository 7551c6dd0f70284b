/*
 * Supplies the hosting activity's ViewModelStore, so view models resolved through it are shared at
 * activity scope rather than fragment scope.
 */
package com.prilaren.camcorder.camerakit.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider6(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        fun invoke2(): ViewModelStore {
            // requireActivity throws if the fragment is not attached, so invoke only while
            // attached.
            return fragment.requireActivity().viewModelStore
        }

        return invoke2()
    }
}
