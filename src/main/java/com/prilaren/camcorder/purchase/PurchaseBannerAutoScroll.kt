/*
 * Waits two seconds, then moves the dialog's banner pager one page forward, so each invocation
 * advances it exactly once.
 */
package com.prilaren.camcorder.purchase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PurchaseBannerAutoScroll(
    private val dialog: PurchaseDialog
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000L)
        var viewPager = dialog.binding.bannerPager
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1)
    }
}
