package com.prilaren.camcorder.setting

import androidx.compose.ui.node.g
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentCreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {
        /**
         * Only a null producer reaches b.g; a supplied producer's result is always used.
         */
        override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.g("requireActivity().defaultViewModelCreationExtras")
}
