/*
 * Returns the given producer's creation extras, or the hosting activity's default extras when no
 * producer was passed.
 */
package com.prilaren.camcorder.edit.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val thisFragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // requireActivity, reached only on the fallback, throws when the fragment is not attached.
        return extrasProducer?.invoke()
            ?: thisFragment.requireActivity().defaultViewModelCreationExtras
    }
}
