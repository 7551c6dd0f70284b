/*
 * Drains the purchase view model's event channel and starts a separate order flow for each event.
 * The loop ends only when the channel closes or the caller is cancelled.
 */
package com.prilaren.camcorder.gpflash.flash

import androidx.lifecycle.lifecycleScope
import com.prilaren.camcorder.purchase.PurchaseContextElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun collectPurchaseResults(fragment: GpFlashFragment) {
    for (purchaseOrder in fragment.purchaseViewModel.purchaseEvents) {
        // Each order runs in its own coroutine on the view's lifecycle scope, so orders can
        // overlap and the loop never waits for them.
        fragment.viewLifecycleOwner.lifecycleScope.launch(
            PurchaseContextElement(fragment.requireContext()) + Dispatchers.Main
        ) {
            purchaseOrderFlow(purchaseOrder, fragment)
        }
    }
}
