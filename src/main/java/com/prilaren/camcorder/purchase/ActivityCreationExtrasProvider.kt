/*
 * Supplies CreationExtras for view models scoped to the activity. It uses the given producer's
 * result when a producer is set and the host activity's default extras otherwise.
 */
package com.prilaren.camcorder.purchase

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

// extrasProducer correspond androidx.fragment.app.Fragment.activityViewModels
class ActivityCreationExtrasProvider (
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // requireActivity throws IllegalStateException when the fragment is not attached.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }

}
