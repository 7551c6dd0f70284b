/*
 * Returns the host activity's ViewModelStore on each call; requireActivity throws
 * IllegalStateException when the fragment is not attached.
 */
package com.prilaren.camcorder.camerakit.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreGetter(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
