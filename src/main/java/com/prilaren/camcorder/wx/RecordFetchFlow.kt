package com.prilaren.camcorder.wx

import com.prilaren.backend.bean.success
import com.prilaren.camcorder.model.pro.P
import com.prilaren.wx.WxRecordRequest
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<P?>.fetchRecords() {
    val resp = RecordRepository.api.record(
        WxRecordRequest(WechatUserStore.deviceId, WechatUserStore.INSTANCE.unionId)
    )
    // A failed call or missing body emits null; a body without a record list still saves and emits
    // an empty list.
    if (!resp.success() || resp.data == null) {
        emit(null)
        return
    }
    val rsp = resp.data
    val records = rsp?.record ?: emptyList()
    emit(RecordRepository.saveVipItems(records))
}
