package com.prilaren.camcorder.setting

import com.prilaren.camcorder.wx.RecordRepository

/**
 * Suspends until the purchase records have been reloaded.
 */
suspend fun purchaseRefreshCoroutine() {
        RecordRepository.loadVipRecords()
}
