/*
 * Supplies CreationExtras for building a ViewModel, from the given producer or else from the
 * fragment's host activity.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasSupplierB(
    private val extrasProducer: (() -> CreationExtras)?,
    private val thisRef: Fragment
) : () -> CreationExtras {
    /**
     * requireActivity() throws when the fragment is not attached.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: thisRef.requireActivity().defaultViewModelCreationExtras
}
