/*
 * Begins a flash-screen purchase. It refreshes the pro expiry time, queues an analytics event, and
 * sends an order to the channel that collectPurchaseResults reads.
 */
package com.prilaren.camcorder.gpflash.flash

import analytics.AnalyticsEvent
import com.prilaren.camcorder.wx.RecordRepository

suspend fun trialPurchase(fragment: GpFlashFragment, isTrial: Boolean) {
    fragment.fetchProExpiredTime()
    // The event name's middle segment is empty for a trial and 无 otherwise.
    fragment.pendingItems.add(
        AnalyticsEvent(
            "闪屏_闪屏内购_${
                if (isTrial) {
                    ""
                } else {
                    "无"
                }
            }试用",
            "flash_1"
        )
    )
    // send suspends until the channel accepts the order.
    fragment.purchaseViewModel.purchaseEvents.send(
        if (isTrial) {
            RecordRepository.emptyString
        } else {
            with(RecordRepository) {
                // Only the non-trial path runs this before the fixed product ID is sent.
                restorePurchaseIfNeeded()
                "oldreel_yearlyvip_e5b2857a999b836c"
            }
        }
    )
}
