/*
 * Runs WeChat login, WeChat Pay purchases, gift claims and VIP record sync against an encrypted
 * Retrofit pay API, and keeps the login state and displayed prices as flows. A purchase creates a
 * server order, hands it to the WeChat SDK, then suspends on payChannel until other code sends
 * back the pay result, reports that result on the same order id and reloads the VIP records. Login
 * likewise suspends on loginChannel for the authorized user data, then registers it with the
 * server before updating WechatUserStore and loginState. Every VIP record list that arrives is
 * turned into a P and pushed to PurchaseManager3.
 */
package com.prilaren.camcorder.wx

import android.app.Activity
import app.codec.EncryptConverterFactory
import analytics.AnalyticsEvent
import app.common.ScaleMode
import app.user.UserInfo
import com.prilaren.backend.bean.CommonResponse
import com.prilaren.backend.bean.success
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.model.pro.P
import com.prilaren.camcorder.model.pro.U
import com.prilaren.camcorder.purchase.PurchaseManager2
import com.prilaren.camcorder.purchase.PurchaseManager3
import com.prilaren.camcorder.purchase.PurchaseManagerHolder
import com.prilaren.utils.JsonMapperHolder
import com.prilaren.wx.WXPayGoodsRequest
import com.prilaren.wx.WxEncryptUtil
import com.prilaren.wx.WxLoginRequest
import com.prilaren.wx.WxOrderRequest
import com.prilaren.wx.WxRecordRequest
import com.prilaren.wx.WxVipItem
import com.prilaren.wx.requestBean.WxGiftRequest
import com.prilaren.wx.responseBean.OrderResponse
import com.prilaren.wx.responseBean.UserInfoResponse
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.create
import java.util.concurrent.TimeUnit

object RecordRepository : PurchaseManager2, PurchaseManagerHolder {

    /**
     * The base URL the cached apiClient was built for; the getter compares it with the currently
     * resolved URL.
     */
    private var apiBaseUrl = ""
    private var apiClient: WxApi? = null

    /** The pay server at the system property "pay.server" when it is set (a local server), else the app's own. */
    internal val api: WxApi get() {
        val baseUrl = System.getProperty("pay.server", if (CamApp.isCompatible) "http://test-service.example/multifunction/wxoldreel/" else "https://pay-service.example/wxoldreel/")
        // The cached client is reused only while the resolved URL is unchanged; a changed
        // "pay.server" property makes the next access build and cache a new client.
        apiClient?.takeIf { baseUrl == apiBaseUrl }?.let { return it }
        // The key is set before the Retrofit client exists, so every request uses it.
        WxEncryptUtil.setKey("YOUR_ENCRYPT_KEY".toByteArray())
        apiBaseUrl = baseUrl
        // All three timeouts are 60 seconds, and request and response bodies go through
        // EncryptConverterFactory with the shared JSON mapper.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(
                OkHttpClient().newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build()
            )
            .addConverterFactory(EncryptConverterFactory(JsonMapperHolder.mapper, ScaleMode(8), ScaleMode(9)))
            .build().create<WxApi>().also { apiClient = it }
    }

    var wxApi: IWXAPI? = null
    /**
     * Set by login for the duration of one wait; cancelling it makes the waiting login fail with
     * false.
     */
    var loginChannel: Channel<UserInfoResponse>? = null
    /**
     * Holds the channel of the purchase currently waiting for its pay result, or null when none is
     * waiting.
     */
    var payChannel: Channel<Int>? = null

    var loggingIn = false
    /**
     * Seeded from the user data WechatUserStore already holds, so a saved login survives restarts.
     */
    private val loginState: MutableStateFlow<UserInfo> = MutableStateFlow(
        UserInfo(WechatUserStore.INSTANCE.unionId, WechatUserStore.INSTANCE.profileUrl, WechatUserStore.INSTANCE.nickName))
    val loginStateFlow: StateFlow<UserInfo> = loginState.asStateFlow()

    private const val lifetimeVipGoodsId = "oldreel_lifetimevip_86b3a4288c675856"

    const val emptyString = ""
    /**
     * Display strings shown until loadGoodsPrices overwrites them with server prices.
     */
    val yearlyVipPrice = MutableStateFlow("￥35")
    val saleYearlyVipPrice = MutableStateFlow("￥12")
    val lifetimeVipPrice = MutableStateFlow("￥88")

    suspend fun purchase(productId: String, skuDetails: Any?, activity: Activity?): Result<Boolean> {

        // The two yearly product ids are tagged "包年" and every other product "永久" in the analytics
        // events.
        val buyType = if (productId == "oldreel_yearlyvip_e5b2857a999b836c" || productId == "oldreel_saleyearlyvip_85b96d831b5b21d2") "包年" else "永久"
        com.bumptech.glide.Analytics.logPay("内购_$buyType")
        (skuDetails as? List<*>)?.forEach {
            (it as? AnalyticsEvent)?.let { item -> com.bumptech.glide.Analytics.logEvent(item.copy(id = "${item.id}_$buyType")) }
        }

        if(wxApi == null || !wxApi!!.isWXAppInstalled)
            return Result.failure(WechatNotInstalledException())

        // The sale yearly product is ordered under the normal yearly goods id and first triggers
        // restorePurchaseIfNeeded.
        val goodsId = if (productId == "oldreel_saleyearlyvip_85b96d831b5b21d2") { //特价包年
            restorePurchaseIfNeeded()
            "oldreel_yearlyvip_e5b2857a999b836c"
        } else {
            productId
        }

        // Op 0 creates the order; a failed or empty response answers success(false) without
        // touching the WeChat SDK.
        val orderResp = createOrder(0, goodsId)
        if(!orderResp.success()){
            return Result.success(false)
        }

        val order = orderResp.data ?: return Result.success(false)

        val orderId = order.orderId
        // Any earlier waiting purchase loses its channel here; its receive then throws out of that
        // purchase call.
        payChannel?.cancel()
        payChannel = null
        // A rendezvous channel, so receive suspends until the pay result is sent from elsewhere.
        val channel = Channel<Int>()
        payChannel = channel
        try {
            val req = PayReq()
            req.appId = "YOUR_WX_APP_ID"
            req.partnerId = order.partnerId
            req.prepayId = order.prepayId
            req.nonceStr = order.nonceStr
            req.timeStamp = order.timeStamp
            req.packageValue = order.packageValue
            req.sign = order.sign
            req.extData = "data"

            wxApi!!.sendReq(req)
        }catch (e: Exception){
            return Result.success(false)
        }

        val result = channel.receive()

        // For example, a received 0 becomes resultCode 2, the only value counted as purchased; -2
        // becomes 1 and anything else 3.
        val resultCode = when(result){
            -2 -> 1
            0 -> 2
            else -> 3
        }
        payChannel?.cancel()
        payChannel = null


        // Reports the outcome on the same orderId, under the productId as passed in rather than
        // the remapped goodsId.
        createOrder(resultCode, productId, orderId = orderId)


        val purchased = resultCode == 2

        if (purchased && goodsId == "oldreel_saleyearlyvip_85b96d831b5b21d2") {
            WechatUserStore.INSTANCE.hasPurchaseDiscountSku = true
        }

        if (purchased) {
            val rightsType = if(goodsId == "oldreel_yearlyvip_e5b2857a999b836c" || goodsId == "oldreel_saleyearlyvip_85b96d831b5b21d2") "包年" else "永久"
            com.bumptech.glide.Analytics.logPay("内购_${rightsType}_买")
            (skuDetails as? List<*>)?.forEach {
                (it as? AnalyticsEvent)?.let { item -> com.bumptech.glide.Analytics.logEvent(item.copy(id = "${item.id}_${rightsType}_买")) }
            }
        }
        // The VIP records are reloaded in the background whatever the outcome, so the returned
        // value does not wait for them.
        MainScope().launch {
            loadVipRecords()
        }
        return Result.success(purchased)
    }

    /** [purchase] as Java calls it: the same purchase, answering its Result<Boolean> boxed. */
    @JvmName("purchase")
    suspend fun purchaseBoxed(productId: String, skuDetails: Any?, activity: Activity?): Any? =
        purchase(productId, skuDetails, activity)

    /**
     * Both the initial order (op 0) and the outcome report (op 1 to 3 with orderId) go through
     * here, always carrying the device code and current unionId.
     */
    private suspend fun createOrder(op: Int, goodsId: String, orderId: String? = null): CommonResponse<OrderResponse> {

        val wxOrderRequest = WxOrderRequest().also {
            it.op = op
            it.deviceCode = WechatUserStore.deviceId
            it.goodsId = goodsId
            it.unionId = WechatUserStore.INSTANCE.unionId
            if(orderId != null) it.orderId = orderId
        }
        return api.order(wxOrderRequest)
    }

    /**
     * Returns false on both paths; only when the discount flag is unset does it start a background
     * reload of the VIP records.
     */
    fun restorePurchaseIfNeeded(): Boolean {
        if (WechatUserStore.INSTANCE.hasPurchaseDiscountSku) {
            return false
        }
        MainScope().launch { loadVipRecords() }
        return false
    }


    /**
     * Local user data and loginState are cleared only after the server accepts the logout; a
     * failed response leaves them untouched.
     */
    suspend fun logout(): Boolean{
        val resp = api.logout(WxLoginRequest(WechatUserStore.deviceId, WechatUserStore.INSTANCE.unionId))
        if (!resp.success()) {
            return false
        }
        WechatUserStore.INSTANCE.unionId = ""
        WechatUserStore.INSTANCE.profileUrl = ""
        WechatUserStore.INSTANCE.nickName = ""
        loginState.value = UserInfo(null, "","" )
        return true
    }

    /**
     * @return true 登录成功
     */
    suspend fun login(): Result<Boolean> {
        // An existing unionId answers success(true) at once, without contacting WeChat.
        if(loginState.value.hasUnionId) {
            return Result.success(true)
        }

        if(wxApi == null || !wxApi!!.isWXAppInstalled)
            return Result.failure(WechatNotInstalledException())

        loggingIn = true
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "perfectme_wx_login"
        // A null wxApi at this point answers success(false).
        val result = wxApi?.sendReq(req) ?: run {
            return Result.success(false)
        }

        // sendReq returning false means no auth result will arrive, so loggingIn is reset before
        // giving up.
        if(!result) {
            loggingIn = false
            return Result.success(false)
        }

        // A newer login cancels the older channel; the older call's receive then throws and it
        // answers success(false) in the catch.
        loginChannel?.cancel()
        val channel = Channel<UserInfoResponse>()
        loginChannel = channel
        return try{
            val userInfo = channel.receive()
            channel.cancel()
            loginChannel = null

            val res = updateUserInfo(userInfo)
            loggingIn = false
            Result.success(res)
        }catch (e: Exception){
            loggingIn = false
            Result.success(false)
        }
    }

    //登录
    private suspend fun updateUserInfo(userInfo: UserInfoResponse?): Boolean {
        // The server login must succeed before the store and loginState change, and both are then
        // written with the same three values.
        if(userInfo == null) return false
        val resp = api.login(WxLoginRequest(WechatUserStore.deviceId, userInfo.unionid))
        if(!resp.success()) return false

        WechatUserStore.INSTANCE.unionId = userInfo.unionid
        WechatUserStore.INSTANCE.profileUrl = userInfo.headimgurl
        WechatUserStore.INSTANCE.nickName = userInfo.nickname
        loginState.value = UserInfo(userInfo.unionid, userInfo.headimgurl, userInfo.nickname)

        return true
    }


    //获取所有vip sku价格
    suspend fun loadGoodsPrices(){
        // A failed response or null data leaves all three price flows unchanged.
        val response = api.payGoods(WXPayGoodsRequest(System.currentTimeMillis())).let { if(it.success()) it else null } ?: return
        val data = response.data ?: return

        data.goods.values.forEach { u ->
            val price = u.price
            // Prices are integer-divided by 100, so 3500 shows "￥35" and 1299 shows "￥12"; any
            // remainder is dropped.
            val priceText = "￥${price.toInt() / 100}"
            // Goods with ids other than the three VIP ids are ignored.
            when (u.id) {
                lifetimeVipGoodsId -> {
                    lifetimeVipPrice.update { priceText }
                }
                "oldreel_yearlyvip_e5b2857a999b836c" -> {
                    yearlyVipPrice.update { priceText }
                }
                "oldreel_saleyearlyvip_85b96d831b5b21d2" -> {
                    saleYearlyVipPrice.update { priceText }
                }
                else -> {}
            }
        }
    }

    //领取赠送vip，成功则保存返回的vip记录，失败则重新拉取vip记录
    suspend fun claimGift(token: String): Int?{
        // Returns the server resultCode whether or not the claim succeeded; a success without a
        // record saves nothing.
        val resp = api.gift(WxGiftRequest(WechatUserStore.deviceId, WechatUserStore.INSTANCE.unionId, token))
        if (resp.success()) {
            val record = resp.data?.record
            if (record != null) {
                saveVipItems(record)
            }
        }else{
            //刷新vip记录
            loadVipRecords()
        }
        return resp?.resultCode
    }


    suspend fun loadVipRecords(){

        try {
            val recordResponse = api.record(WxRecordRequest(WechatUserStore.deviceId, WechatUserStore.INSTANCE.unionId))
            // A failed response keeps the current VIP state; a successful one with no record list
            // saves an empty list.
            if(!recordResponse.success()) return

            val record = recordResponse.data?.record ?: emptyList()
            saveVipItems(record)
        }catch (e: Exception){
            //请求失败时忽略
        }
    }

    /**
     * Maps each item to U(item, expiredTime) in list order, wraps them in one P, pushes it to
     * PurchaseManager3 and returns it.
     */
    internal fun saveVipItems(wxVipItemList: List<WxVipItem>) : P {
        return P(wxVipItemList.map { item -> U(item.item, item.expiredTime) }).also { PurchaseManager3.INSTANCE.updateProState(it) }

    }

}
