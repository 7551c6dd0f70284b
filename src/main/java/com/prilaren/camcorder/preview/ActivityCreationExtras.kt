package com.prilaren.camcorder.preview

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        var activityCreationExtras: CreationExtras? = null
        // The producer is called once. A non-null result is returned; if there is no producer or it
        // returns null, the activity's defaultViewModelCreationExtras are used.
        return if (extrasProducer?.invoke().also { activityCreationExtras = it } == null) fragment.requireActivity().defaultViewModelCreationExtras else activityCreationExtras!!
    }
}
