/*
 * Returns the host activity's ViewModelStore, letting the fragment share view models held by its
 * activity.
 */
package com.prilaren.camcorder.camerakit.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        fragment.requireActivity().viewModelStore
}
