/*
 * Declares Retrofit suspend endpoints for login, logout, orders, gifts, goods and records. Each
 * one posts a multipart request with a single part named data that holds the request object, and
 * returns a CommonResponse wrapper.
 */
package com.prilaren.camcorder.wx

import com.prilaren.backend.bean.CommonResponse
import com.prilaren.wx.WXPayGoodsRequest
import com.prilaren.wx.WXPayGoodsResponse
import com.prilaren.wx.WxLoginRequest
import com.prilaren.wx.WxOrderRequest
import com.prilaren.wx.WxRecordRequest
import com.prilaren.wx.WxRecordResponse
import com.prilaren.wx.requestBean.WxGiftRequest
import com.prilaren.wx.responseBean.OrderResponse
import com.prilaren.wx.responseBean.WxGiftResponse
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface WxApi {

    /**
     * These relative paths resolve against the Retrofit base URL, and the converter registered
     * there decides how each data part is encoded.
     */
    @POST("login")
    @Multipart
    suspend fun login(@Part("data") requestParams: WxLoginRequest): CommonResponse<String>

    /**
     * Logout sends the same request type as login.
     */
    @POST("logout")
    @Multipart
    suspend fun logout(@Part("data") requestParams: WxLoginRequest): CommonResponse<String>

    @POST("order")
    @Multipart
    suspend fun order(@Part("data") requestParams: WxOrderRequest): CommonResponse<OrderResponse>

    @POST("gift")
    @Multipart
    suspend fun gift(@Part("data") requestParams: WxGiftRequest): CommonResponse<WxGiftResponse>

    @POST("goods")
    @Multipart
    suspend fun payGoods(@Part("data") requestParams: WXPayGoodsRequest): CommonResponse<WXPayGoodsResponse>

    @POST("record")
    @Multipart
    suspend fun record(@Part("data") requestParams: WxRecordRequest): CommonResponse<WxRecordResponse>

}
