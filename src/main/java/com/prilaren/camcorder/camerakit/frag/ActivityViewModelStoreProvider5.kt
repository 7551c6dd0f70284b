/*
 * Supplies the host activity's ViewModelStore on each call; requireActivity throws if the fragment
 * is detached.
 */
package com.prilaren.camcorder.camerakit.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider5(private val fragment: Fragment) : (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
