/*
 * Forwards each result from WXPayEntryActivity.responseChannel to RecordRepository.payChannel
 * until the source closes; a result is dropped when payChannel is null or refuses it.
 */
package com.prilaren.camcorder.wx

import com.velnoza.oldreel.dv.cn.wxapi.WXPayEntryActivity

object WxPayResultCollector {
    suspend fun run() {
        for (result in WXPayEntryActivity.responseChannel) {
            RecordRepository.payChannel?.trySend(result)
        }
    }
}
