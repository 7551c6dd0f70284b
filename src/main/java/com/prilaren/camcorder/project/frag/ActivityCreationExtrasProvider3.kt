/*
 * Returns the optional producer's extras, falling back to the host activity's defaults;
 * requireActivity throws if the fragment is not attached.
 */
package com.prilaren.camcorder.project.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider3(
    private val extrasProducer: Function0<CreationExtras>?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override fun invoke() = (extrasProducer?.invoke())
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
