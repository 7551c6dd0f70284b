/*
 * Supplies view model creation extras from the optional producer when it returns non-null, and
 * otherwise from the lazily resolved navigation back stack entry's defaults.
 */
package com.prilaren.camcorder.project.frag

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class NavGraphCreationExtrasProvider2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let {
            return it
        }
        return backStackEntry.value.defaultViewModelCreationExtras
    }
}
