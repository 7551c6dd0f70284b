package com.prilaren.camcorder.wx

import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * Holds the WeChat client for the repository and runs the app-wide WeChat collectors started at
 * init.
 */
object WxManager {

    var config: IWXAPI?
        get() = RecordRepository.wxApi
        set(value) {
            RecordRepository.wxApi = value
        }

    suspend fun observeLoginState() {
        WxOrderFlowCollector.run()
    }

    suspend fun observeUserInfo() {
        WxUserInfoCollector.run()
    }

    suspend fun observeOrders() {
        WxLoginCheckJob.run()
    }

    suspend fun observePayResult() {
        WxPayResultCollector.run()
    }
}
