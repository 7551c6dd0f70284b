/*
 * Carries a list of VIP items under record, along with a goods id.
 */
package com.prilaren.wx.responseBean;

import com.prilaren.wx.WxVipItem;

import java.util.List;

public class WxGiftResponse {

    public List<WxVipItem> record;
    public String goodsId;
}
