/*
 * Resolves creation extras for a view model: the explicit producer first, then the owner's
 * defaults when the owner supplies them, otherwise CreationExtras.Empty.
 */
package com.prilaren.camcorder.update.frame

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerCreationExtrasLambda(
  private val extrasProducer: (() -> CreationExtras)?,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
  override fun invoke(): CreationExtras {
    // The lazy owner is only read, and so only initialized, when no producer is given or it
    // returns null.
    return extrasProducer?.invoke()
      ?: ownerDelegate.value.let { owner ->
        if (owner is HasDefaultViewModelProviderFactory)
          owner.defaultViewModelCreationExtras
        else
          CreationExtras.Empty
      }
  }
}
