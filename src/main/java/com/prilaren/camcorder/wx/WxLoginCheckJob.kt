/*
 * Wraps one suspend call that loads goods prices through RecordRepository.
 */
package com.prilaren.camcorder.wx

object WxLoginCheckJob {

    suspend fun run() {
        RecordRepository.loadGoodsPrices()
    }

}
