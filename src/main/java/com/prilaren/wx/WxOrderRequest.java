/*
 * Describes one order event: op says which stage is reported, and the device code, goods id, union
 * id and order id go with it.
 */
package com.prilaren.wx;

public class WxOrderRequest {

    // 开始支付 取消支付 支付成功 支付失败
    public static final int OP_START = 0;
    public static final int OP_CANCEL = 1;
    public static final int OP_OK = 2;
    public static final int OP_FAILED = 3;

    /**
     * Expected to hold one of the OP_ values 0 to 3; nothing here checks the range.
     */
    public int op;
    public String deviceCode;
    public String goodsId;
    public String unionId;
    public String orderId;

    public WxOrderRequest() {
    }

    public WxOrderRequest(int op, String deviceCode, String goodsId, String unionId, String orderId) {
        this.op = op;
        this.deviceCode = deviceCode;
        this.goodsId = goodsId;
        this.unionId = unionId;
        this.orderId = orderId;
    }
}
