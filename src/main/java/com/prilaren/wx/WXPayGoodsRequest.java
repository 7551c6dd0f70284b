/*
 * The whole request payload is a single long time value.
 */
package com.prilaren.wx;

/**
 * 获取微信支付的有效商品
 */
public class WXPayGoodsRequest {
    public long time;

    public WXPayGoodsRequest(long time) {
        this.time = time;
    }
}
