package com.prilaren.camcorder.wx

import com.velnoza.oldreel.dv.cn.wxapi.WXEntryActivity
import com.prilaren.wx.responseBean.UserInfoResponse

object WxUserInfoCollector {
    suspend fun run() {
        // Runs until the channel closes. Null is a cancelled or failed WeChat login: the waiting
        // login is cancelled, so it answers false.
        for (item in WXEntryActivity.responseChannel) {
            val response = item as UserInfoResponse?
            if (response == null) RecordRepository.loginChannel?.cancel() else RecordRepository.loginChannel?.trySend(response)
        }
    }
}
