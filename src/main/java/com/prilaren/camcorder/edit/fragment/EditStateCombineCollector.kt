package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.purchase.PurchaseManager3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

public final class EditStateCombineCollector(private val fragment: EditStateFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The transform first runs once both VIP flows have emitted, then again on every later
        // emission from either.
        combine(
            PurchaseManager3.vipStateFlow(),
            fragment.editViewModel.vipState,
            PortraitVipVisibilityCoroutine(fragment, null)
        ).collect()
    }
}
