/*
 * An activity that receives WeChat payment callbacks, handing the intent to the shared API object
 * on creation and on each new intent. Every response, whatever its type, puts its error code on a
 * conflated channel and then finishes the activity, so a reader sees only the most recent code.
 */
package com.velnoza.oldreel.dv.cn.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.common.collect.AppHelpers
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import kotlinx.coroutines.channels.Channel

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val api2 = AppHelpers.getWxApi()
        api2?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val api2 = AppHelpers.getWxApi()
        api2?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // On a conflated channel this replaces any code not yet read.
        responseChannel.trySend(resp.errCode)
        finish()
    }

    companion object {
        @JvmField
        val responseChannel = Channel<Int>(Channel.CONFLATED)
    }
}
