/*
 * Returns the ViewModelStore of the lazily resolved back stack entry, so the ViewModels kept there
 * are tied to that entry.
 */
package com.prilaren.camcorder.project.frag

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class NavGraphViewModelStoreGetter(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return backStackEntry.value.viewModelStore
    }
}
