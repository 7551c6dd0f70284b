/*
 * Wraps one suspend call that loads VIP records through RecordRepository.
 */
package com.prilaren.camcorder.wx

object WxSignOutJob {
    suspend fun run() {
        RecordRepository.loadVipRecords()
    }
}
