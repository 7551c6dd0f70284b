package com.prilaren.camcorder.camerakit.frag

import androidx.compose.ui.node.b
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * The factory is looked up on each invoke, not when this object is constructed.
 */
class ActivityFactoryProvider(private val context: Fragment): () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory =
        b.e(context, "requireActivity().defaultViewModelProviderFactory")
}
