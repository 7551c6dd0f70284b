/*
 * Returns the lazily resolved back stack entry's view model store, which ties the view models to
 * that entry.
 */
package com.prilaren.camcorder.project.frag

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class NavGraphViewModelStoreProvider2(private val backStackEntry: Lazy<NavBackStackEntry>) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore = backStackEntry.value.viewModelStore
}
