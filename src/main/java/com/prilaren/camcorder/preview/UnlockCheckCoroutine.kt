package com.prilaren.camcorder.preview

import kotlinx.coroutines.CoroutineScope

/**
 * Run when the record-to-unlock screen is shown again after a purchase that made the user pro:
 * plays the purchase success dialog.
 */
class UnlockCheckCoroutine(private val fragment: BaseRecordToUnlockFragment, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.playPurchaseSucDialog()
    }
}
