/*
 * Calls the wrapped producer and casts its result to ViewModelStoreOwner; a null or any other
 * result throws.
 */
package com.prilaren.camcorder.project.frag

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
