/*
 * Supplies ViewModel creation extras from the given producer, or from the host activity's defaults
 * when no producer is set; requireActivity throws if the fragment is detached.
 */
package com.prilaren.camcorder.update

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) : () ->
CreationExtras {
    override fun invoke() = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
