/*
 * Supplies ViewModel creation extras scoped to a fragment's host activity.
 */
package com.prilaren.camcorder.camerakit.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    /**
     * A non-null producer wins. Otherwise requireActivity supplies the activity's default extras,
     * and it throws while the fragment is detached.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
