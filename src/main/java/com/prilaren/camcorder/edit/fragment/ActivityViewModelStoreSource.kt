/*
 * Looks up the host activity's ViewModelStore at call time; requireActivity throws for a detached
 * fragment.
 */
package com.prilaren.camcorder.edit.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

public final class ActivityViewModelStoreSource(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
