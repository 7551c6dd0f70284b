/*
 * On each invoke, reads the host activity's default ViewModel factory, so the fragment must
 * already be attached to an activity.
 */
package com.prilaren.camcorder.camerakit.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactorySupplier(private val host: Fragment): () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory =
        host.requireActivity().defaultViewModelProviderFactory
}
