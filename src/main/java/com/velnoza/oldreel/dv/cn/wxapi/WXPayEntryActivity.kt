package com.velnoza.oldreel.dv.cn.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.google.common.collect.y9
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import kotlinx.coroutines.channels.h_2
import kotlinx.coroutines.channels.z_2

@StabilityInferred(parameters = 1)
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val api2 = y9.s()
        api2?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val api2 = y9.s()
        api2?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        responseChannel.a(resp.errCode)
        finish()
    }

    companion object {
        @JvmField
        val responseChannel: h_2 = z_2.a(-1, null, 6)
    }
}
