/*
 * Returns the given producer's CreationExtras if a producer is set, otherwise the host activity's
 * default extras; requireActivity throws when detached.
 */
package com.prilaren.camcorder.dialog.restore

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
    private val extrasProducer: (()-> CreationExtras)?,
    private val fragment: Fragment
): () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
