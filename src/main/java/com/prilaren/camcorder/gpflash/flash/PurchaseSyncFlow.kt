/*
 * Reloads the VIP records from RecordRepository and returns when that call completes.
 */
package com.prilaren.camcorder.gpflash.flash

import com.prilaren.camcorder.wx.RecordRepository

suspend fun purchaseSyncFlow() {
    RecordRepository.loadVipRecords()
}
