/*
 * Exposes the host activity's ViewModelStore, so ViewModels obtained through it outlive this
 * fragment's own store.
 */
package com.prilaren.camcorder.project.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentViewModelStoreProvider(
    private val fragment: Fragment
) : Function0<ViewModelStore> {
    override fun invoke() =
        fragment.requireActivity().viewModelStore
}
