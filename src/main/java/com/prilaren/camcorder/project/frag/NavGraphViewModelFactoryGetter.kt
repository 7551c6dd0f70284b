/*
 * Returns the default ViewModel factory of the back stack entry; reading the lazy value resolves
 * the entry on the first call.
 */
package com.prilaren.camcorder.project.frag

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class NavGraphViewModelFactoryGetter(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return backStackEntry.value.defaultViewModelProviderFactory
    }
}
