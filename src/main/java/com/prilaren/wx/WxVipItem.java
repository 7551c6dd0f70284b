/*
 * A mutable holder of an item string and a long expiredTime.
 */
package com.prilaren.wx;

public class WxVipItem {

    public String item;
    public long expiredTime;

    public WxVipItem() {
    }
}
