/*
 * Combines the banner config flow with PurchaseHub's config flow and passes each latest pair to a
 * RecordCallback built for the dialog. It collects without an action, so the callback runs only
 * for its side effects until the calling coroutine is cancelled.
 */
package com.prilaren.camcorder.purchase

import com.prilaren.camcorder.purchase.banner.PurchaseBannerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class CombinedStateCollectorCoroutine(private val dialog: PurchaseDialog) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // 监听banner配置
        PurchaseBannerConfig.configFlow
            .combine(PurchaseHub.configFlow, RecordCallback(dialog)::invoke)
            .collect()
    }
}
