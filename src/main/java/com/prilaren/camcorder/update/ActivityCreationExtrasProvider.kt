/*
 * Supplies ViewModel creation extras, using the given producer when there is one and the host
 * activity's defaults otherwise.
 */
package com.prilaren.camcorder.update

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // With a null producer this needs the fragment attached, since requireActivity throws
        // otherwise.
        return extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
