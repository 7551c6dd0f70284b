/*
 * Creation extras for a ViewModel scoped to a back stack entry: the producer's non-null result, or
 * else the entry's defaults; reading the lazy entry resolves it on first use.
 */
package com.prilaren.camcorder.project.frag

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class NavGraphCreationExtrasGetter(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: backStackEntry.value.defaultViewModelCreationExtras
    }
}
