/*
 * Yields the producer's extras when one is given, else the graph back stack entry's defaults; the
 * Lazy entry is resolved only then.
 */
package com.prilaren.camcorder.project.frag

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class NavGraphCreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
    }
}
