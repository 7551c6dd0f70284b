package com.prilaren.camcorder.purchase;

import com.prilaren.camcorder.channel.WxPurchaseChannel;
import com.prilaren.camcorder.wx.WxPurchaseFlows;

import kotlin.coroutines.Continuation;

/**
 * Singleton facade over WxPurchaseChannel and the shared goods flows.
 */
public final class PurchaseManager implements PurchaseManager2 {

    public static final PurchaseManager INSTANCE = new PurchaseManager();

    public final WxPurchaseChannel channel = new WxPurchaseChannel();

    public final kotlinx.coroutines.flow.w0 loadGoods() {
        return WxPurchaseFlows.goods;
    }

    public final kotlinx.coroutines.flow.w0 loadSaleGoods() {
        return WxPurchaseFlows.saleGoods;
    }

    public final String yearlyVipGoodsId() {
        // The client's answer is not used; the returned id is always the fixed string below.
        this.channel.client.yearlyVipGoodsId();
        return "oldreel_yearlyvip_e5b2857a999b836c";
    }

    public final Object queryPurchases(final Continuation continuation) {
        return this.channel.client.queryPurchases(continuation);
    }

    public final Object loadOwnedGoodsIds(final Continuation continuation) {
        final Object loadOwnedGoodsIds = this.channel.client.loadOwnedGoodsIds(continuation);
        // The loaded ids are dropped; callers only learn that loading finished.
        if (loadOwnedGoodsIds == kotlin.coroutines.intrinsics.a_2.COROUTINE_SUSPENDED) {
            return loadOwnedGoodsIds;
        }
        return g7.z_2.a;
    }
}
