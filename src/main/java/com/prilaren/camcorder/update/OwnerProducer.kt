/*
 * Forwards each call to the wrapped producer, so the owner is looked up anew each time.
 */
package com.prilaren.camcorder.update

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
