/*
 * An activity that receives WeChat callbacks: on creation and on each new intent it hands the
 * intent to the shared WeChat API object, which then calls onReq or onResp. For a successful login
 * response the auth code is exchanged for an access token through an asynchronous HTTP GET whose
 * result goes to AccessTokenCallback. For a failed login, null is sent on the conflated
 * responseChannel. The activity finishes after every response.
 */
package com.velnoza.oldreel.dv.cn.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.common.collect.AppHelpers
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import java.util.concurrent.TimeUnit
import com.prilaren.wx.responseBean.UserInfoResponse
import kotlinx.coroutines.channels.Channel
import app.callback.DualCallback
import app.wechat.AuthCallback
import app.wechat.AccessTokenCallback
import okhttp3.OkHttpClient
import okhttp3.Request

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val current = intent
            val api2 = AppHelpers.getWxApi()
            // When getWxApi returns null the intent is ignored and no callback arrives.
            api2?.handleIntent(current, this)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // first started the activity.
        setIntent(intent)
        val api2 = AppHelpers.getWxApi()
        api2?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // 1: response to a login (SendAuth) request
        if(resp.type == 1) {
            if(resp.errCode == 0) {
                val tmp = resp as SendAuth.Resp
                val code = tmp.code
                // The auth code is sent with the app id and secret as an authorization_code grant.
                httpGet("https://api.weixin.qq.com" + "/sns/oauth2/access_token?appid=" + "YOUR_WECHAT_APP_ID" + "&secret=" + "YOUR_WECHAT_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code", AccessTokenCallback(this))
            }else{
                signalEmpty()
                finish()
            }
        }
        // Any response, whatever its type or error code, ends the activity.
        finish()
    }

    companion object {
        @JvmField
        val responseChannel = Channel<UserInfoResponse?>(Channel.CONFLATED)

        @JvmStatic
        fun httpGet(url: String, callback: AuthCallback) {
            try {
                // A new client with 60-second connect, read and write timeouts is built for each
                // call.
                val client = OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build()
                val builder = Request.Builder()
                // The system property "wechat.server" points the WeChat API at another server (a local one).
                val target = url.replace("https://api.weixin.qq.com", System.getProperty("wechat.server", "https://api.weixin.qq.com"))
                client.newCall(builder.url(target).get().build()).enqueue(DualCallback(callback, 0))
            } catch (e: Exception) {
                // If building or enqueuing the request throws, for example on a malformed URL, the
                // callback gets onCancel instead of a response.
                callback.onCancel()
            }
        }

        @JvmStatic
        fun signalEmpty() {
            responseChannel.trySend(null)
        }
    }
}
