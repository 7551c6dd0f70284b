/*
 * Returns the host activity's default ViewModel factory, so activity-scoped view models are built
 * by the activity.
 */
package com.prilaren.camcorder.camerakit.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    /**
     * requireActivity throws while the fragment is unattached.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
