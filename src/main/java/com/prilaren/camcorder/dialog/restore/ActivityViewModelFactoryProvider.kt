/*
 * Returns the host activity's default ViewModelProvider.Factory; requireActivity throws
 * IllegalStateException if the fragment is not attached.
 */
package com.prilaren.camcorder.dialog.restore

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment): ()-> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
