/*
 * Re-runs updateSelectedFrameCoroutine whenever the selected index or the purchase state changes;
 * combine waits until both flows have emitted once.
 */
package com.prilaren.camcorder.update.frame

import com.prilaren.camcorder.purchase.PurchaseManager3
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal suspend fun observeFrameUpdateStateCoroutine(dialog: FrameUpdateDialog) {
    dialog.frameViewModel.currentIndex.combine(PurchaseManager3.INSTANCE.stateFlow) {
            selectedIndex,
            proState ->
        updateSelectedFrameCoroutine(dialog, selectedIndex, proState)
    }.collect()
}
