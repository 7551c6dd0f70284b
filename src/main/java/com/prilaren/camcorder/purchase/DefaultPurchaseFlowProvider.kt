/*
 * Builds the initial pro state: it reads stored JSON under key_p.v1.1, falls back to an empty
 * unlockList, parses the text into P with Jackson and wraps it in a MutableStateFlow.
 */
package com.prilaren.camcorder.purchase

import com.fasterxml.jackson.module.kotlin.readValue
import com.prilaren.camcorder.model.pro.P
import com.prilaren.camcorder.wx.WechatUserStore
import com.prilaren.utils.JsonMapperHolder
import kotlinx.coroutines.flow.MutableStateFlow

object DefaultPurchaseFlowProvider : () -> MutableStateFlow<P> {
    override fun invoke(): MutableStateFlow<P> {
        val readin = WechatUserStore.INSTANCE.getString(
            "key_p.v1.1", "{\n    \"unlockList\":[]\n}"
        )
        val unlocks = JsonMapperHolder.mapper.readValue<P>(readin)
        return MutableStateFlow(unlocks)
    }
}
