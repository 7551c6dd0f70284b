/*
 * Supplies CreationExtras for an activity-scoped ViewModel lookup. A caller-given producer wins
 * when it exists and returns non-null; otherwise the host activity's default extras are used.
 */
package com.prilaren.camcorder.project.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasFactory(
    val `$extrasProducer`: Function0<CreationExtras?>?,
    val `$this_activityViewModels`: Fragment
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        var extras: CreationExtras?
        if (`$extrasProducer` != null) {
            extras = `$extrasProducer`!!.invoke()
            if (extras != null) {
                return extras
            }
        }

        // requireActivity throws IllegalStateException when the fragment is not attached, so
        // invoke may only run while attached.
        extras = `$this_activityViewModels`.requireActivity().defaultViewModelCreationExtras
        return extras
    }
}
