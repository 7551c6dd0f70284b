/*
 * Holds an order id with its prepay, nonce, timestamp, package and sign strings.
 */
package com.prilaren.wx.responseBean;

public class OrderResponse {

    public String orderId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
