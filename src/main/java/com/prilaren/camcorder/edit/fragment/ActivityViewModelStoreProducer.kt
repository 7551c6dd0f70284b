package com.prilaren.camcorder.edit.fragment

import androidx.compose.ui.node.f
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies a ViewModelStore from the fragment through b.f. The store is never cached here, so each
 * invoke calls b.f again.
 */
class ActivityViewModelStoreProducer(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.f("requireActivity().viewModelStore"
        )
    }
}
