package com.prilaren.camcorder.setting

import androidx.compose.ui.node.g
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentCreationExtrasFallback(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {
        /**
         * b.g runs only when no producer was passed; otherwise the producer's extras win.
         */
        override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.g("requireActivity().defaultViewModelCreationExtras")
}
