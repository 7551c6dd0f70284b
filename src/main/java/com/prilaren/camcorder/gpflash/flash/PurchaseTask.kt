package com.prilaren.camcorder.gpflash.flash

import kotlinx.coroutines.CoroutineScope

/** The purchase started from the flash screen's purchase page, with or without the free trial. */
class PurchaseTask(
    private val fragment: GpFlashFragment,
    private val freeTrial: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        trialPurchase(fragment, freeTrial)
    }
}
