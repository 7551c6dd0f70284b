/*
 * Chooses view model creation extras: the caller's producer wins when it is given and returns
 * non-null, otherwise the host activity's default extras are used.
 */
package com.prilaren.camcorder.purchase

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class PurchaseCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        val producer = this.extrasProducer
        if (producer != null) {
            val creationExtras = producer()
            if (creationExtras != null) return creationExtras
        }
        // Reached when the producer is absent or yields null.
        val extras = fragment.requireActivity().defaultViewModelCreationExtras
        return extras
    }
}
