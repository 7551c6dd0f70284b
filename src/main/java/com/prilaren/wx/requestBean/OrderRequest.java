/*
 * Bean form of an order event, with private fields for op, device code, goods id, union id and
 * order id, each with a getter and setter. Its op constants reuse the numbers of the OP_ constants
 * in WxOrderRequest, from 0 for starting payment to 3 for failure, under different names.
 */
package com.prilaren.wx.requestBean;

public class OrderRequest {

    // 开始支付 取消支付 支付成功 支付失败
    public static final int ORDER = 0;
    public static final int CANCEL = 1;
    public static final int SUCCESS = 2;
    public static final int FAILED = 3;

    /**
     * setOp accepts any int, not only ORDER through FAILED.
     */
    private int op;

    private String deviceCode;
    private String goodsId;
    private String unionId;
    private String orderId;

    public OrderRequest(int op, String deviceCode, String goodsId, String unionId, String orderId) {
        this.op = op;
        this.deviceCode = deviceCode;
        this.goodsId = goodsId;
        this.unionId = unionId;
        this.orderId = orderId;
    }

    /**
     * Leaves op at 0, which equals ORDER, and every id null.
     */
    public OrderRequest() {
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getOp() {
        return op;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
