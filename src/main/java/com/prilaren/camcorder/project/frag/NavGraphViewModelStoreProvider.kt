/*
 * Exposes a back stack entry's ViewModelStore, so its ViewModels live as long as that entry.
 */
package com.prilaren.camcorder.project.frag

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class NavGraphViewModelStoreProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<ViewModelStore> {
    override fun invoke() = backStackEntry.value.viewModelStore
}
