/*
 * Hands out the host activity's view-model store; the fragment must be attached when invoked.
 */
package com.prilaren.camcorder.update.frame

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
