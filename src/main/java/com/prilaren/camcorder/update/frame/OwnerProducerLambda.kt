/*
 * Casts whatever the producer returns to ViewModelStoreOwner; a non-owner result fails with
 * ClassCastException.
 */
package com.prilaren.camcorder.update.frame

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducerLambda(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
  override fun invoke(): ViewModelStoreOwner {
    return ownerProducer() as ViewModelStoreOwner
  }
}
