/*
 * Supplies the host activity's default ViewModel factory on each call; requireActivity throws
 * while the fragment is unattached.
 */
package com.prilaren.camcorder.camerakit.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider(private val context: Fragment): () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory =
        context.requireActivity().defaultViewModelProviderFactory
}
