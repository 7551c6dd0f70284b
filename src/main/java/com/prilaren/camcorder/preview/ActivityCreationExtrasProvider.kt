/*
 * Supplies creation extras for an activity-scoped view model: the given producer's extras when a
 * producer exists, otherwise the host activity's default extras.
 */
package com.prilaren.camcorder.preview

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val thisActivityViewModels: Fragment,
) : () -> CreationExtras {
    /**
     * requireActivity throws if the fragment is not attached, so invoke only while attached.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
}
