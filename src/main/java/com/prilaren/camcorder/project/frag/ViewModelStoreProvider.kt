/*
 * Returns the owner's view model store, resolving the lazy owner on first use.
 */
package com.prilaren.camcorder.project.frag

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
