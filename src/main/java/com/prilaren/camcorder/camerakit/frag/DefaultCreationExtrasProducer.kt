package com.prilaren.camcorder.camerakit.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    /**
     * Uses the extras from the given producer, falling back to the activity's default creation extras.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.run {
        // Used when the producer is null or returns null; requireActivity throws if the fragment
        // is detached.
        requireActivity().defaultViewModelCreationExtras
    }
}
