/*
 * Resolves ViewModel creation extras; the activity defaults apply only when no producer is passed,
 * because the producer's return type is non-null.
 */
package com.prilaren.camcorder.project.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
