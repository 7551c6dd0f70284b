/*
 * Waits two seconds, then smoothly scrolls the holder's photo pager forward one page.
 */
package com.prilaren.camcorder.gpflash.flash

import kotlinx.coroutines.delay

suspend fun autoAdvanceFlow(holder: GpFlashAdapter.PurchaseVH) {
    delay(2_000)
    val p = holder.binding.photoPager
    p.setCurrentItem(p.currentItem + 1, true)
}
