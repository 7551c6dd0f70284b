/*
 * Loads VIP records through RecordRepository twice. The delay between the loads suspends, so
 * cancelling the calling coroutine during it skips the second load.
 */
package com.prilaren.camcorder.purchase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import com.prilaren.camcorder.wx.RecordRepository

// 刷新一次，5秒后再刷新一次
class DelayedRefreshCoroutine {
    suspend operator fun invoke(scope: CoroutineScope) {
        RecordRepository.loadVipRecords()
        delay(5000)
        RecordRepository.loadVipRecords()
    }
}
