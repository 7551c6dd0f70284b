/*
 * Forwards each call to the wrapped producer and returns whatever owner it gives.
 */
package com.prilaren.camcorder.preview

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner =
        ownerProducer()
}
