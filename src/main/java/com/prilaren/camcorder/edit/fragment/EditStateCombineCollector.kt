package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.purchase.PurchaseManager3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

public final class EditStateCombineCollector(private val fragment: EditStateFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The transform first runs once both flows have emitted, then again on every later
        // emission from either. The hint shows for a non-member while the item's portrait is on.
        combine(
            PurchaseManager3.INSTANCE.stateFlow,
            fragment.editViewModel.processingFlow
        ) { unlocks, portrait ->
            fragment.updatePortraitVipVisibility(unlocks, portrait)
        }.collect()
    }
}
