/*
 * Maps string keys to goods briefs; this map is the whole response.
 */
package com.prilaren.wx;

import java.util.Map;

public class WXPayGoodsResponse {

    public Map<String, WXPayGoodsBrief> goods;

}
