/*
 * Yields the given extras when the producer exists and returns non-null. Otherwise it uses the
 * owner's default creation extras, or empty extras if the owner has none, and the lazy owner is
 * resolved only in that fallback.
 */
package com.prilaren.camcorder.update

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return (if (extrasProducer != null) {
            extrasProducer.invoke()
        } else null) ?: owner.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    }
}
