package com.prilaren.camcorder.update.frame

import com.prilaren.camcorder.purchase.PurchaseManager3
import com.prilaren.camcorder.purchase.banner.PurchaseBannerConfig
import kotlinx.coroutines.flow.combine

class ObserveDiscountCountdownCoroutine(private val dialog: FrameUpdateDialog) {
    suspend operator fun invoke() {
        // Nothing runs until all three flows have emitted once; after that, any new emission
        // recomputes the text.
        combine(
            dialog.discountViewModelLazy.value.remainingTime,
            PurchaseBannerConfig.pConfigFlow,
            PurchaseManager3.pFlow(),
            DiscountCountdownTextUpdater(dialog)
        ).collect {}
    }
}
