package com.prilaren.camcorder.camerakit.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the host activity's ViewModelStore for an `activityViewModels()` delegate.
 */
internal class ActivityViewModelStoreProvider3(private val fragment: Fragment) : () -> ViewModelStore {
    /**
     * Throws IllegalStateException if the fragment is not attached to an activity.
     */
    override fun invoke(): ViewModelStore =
        fragment.requireActivity().viewModelStore
}
