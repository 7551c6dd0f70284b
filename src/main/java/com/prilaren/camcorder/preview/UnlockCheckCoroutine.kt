package com.prilaren.camcorder.preview

/**
 * Suspend extension whose only step is playPurchaseSuccess on this fragment.
 */
suspend fun BaseRecordToUnlockFragment.unlockCheckCoroutine() {
    playPurchaseSuccess()
}
