package com.prilaren.camcorder.wx

import com.velnoza.oldreel.dv.cn.wxapi.WXEntryActivity
import com.prilaren.wx.responseBean.UserInfoResponse

object WxUserInfoCollector {
    suspend fun run() {
        // Runs until the channel closes. Non-UserInfoResponse items throw on the cast.
        for (item in WXEntryActivity.responseChannel) {
            val response = item as UserInfoResponse
            RecordRepository.loginChannel?.trySend(response)
        }
    }
}
