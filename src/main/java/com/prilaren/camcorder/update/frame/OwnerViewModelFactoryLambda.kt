/*
 * Picks the ViewModel factory: the owner's default factory when the owner offers one, otherwise
 * the fragment's default factory.
 */
package com.prilaren.camcorder.update.frame

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelFactoryLambda(
  private val fragment: Fragment,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory {
    // Reading ownerDelegate.value here forces the lazy owner to be created at the moment the
    // factory is requested.
    return ownerDelegate.value.let { owner ->
      if (owner is HasDefaultViewModelProviderFactory)
        owner.defaultViewModelProviderFactory
      else
        fragment.defaultViewModelProviderFactory
    }
  }
}
