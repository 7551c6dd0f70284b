/*
 * Returns a back stack entry's default ViewModel factory, resolving the Lazy entry only when first
 * invoked.
 */
package com.prilaren.camcorder.project.frag

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class NavGraphViewModelFactoryProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = backStackEntry.value.defaultViewModelProviderFactory
}
