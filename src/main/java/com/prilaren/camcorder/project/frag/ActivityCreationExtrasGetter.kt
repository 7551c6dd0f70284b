/*
 * Supplies ViewModel creation extras for a fragment, using the given producer when one exists and
 * otherwise the host activity's default extras.
 */
package com.prilaren.camcorder.project.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasGetter(
    private val extrasProducer: Function0<CreationExtras>?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    override fun invoke() = (extrasProducer?.invoke())
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
