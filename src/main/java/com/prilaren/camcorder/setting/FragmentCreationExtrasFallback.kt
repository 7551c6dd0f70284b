package com.prilaren.camcorder.setting

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentCreationExtrasFallback(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {
        /**
         * The activity's defaultViewModelCreationExtras are read only when no producer was passed;
         * otherwise the producer's extras win.
         */
        override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
