/*
 * One purchasable item: its price, id, VIP item and whether it is a subscription.
 */
package com.prilaren.wx;

public class WXPayGoodsBrief {

    public String price;
    public String id;
    public String vipItem;
    public boolean subscribe;//是否订阅
}
