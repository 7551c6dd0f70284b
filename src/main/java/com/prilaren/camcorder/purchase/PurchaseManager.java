package com.prilaren.camcorder.purchase;

import com.prilaren.camcorder.channel.WxPurchaseChannel;
import com.prilaren.camcorder.wx.RecordRepository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Singleton facade over WxPurchaseChannel and the shared goods flows.
 */
public final class PurchaseManager implements PurchaseManager2 {

    public static final PurchaseManager INSTANCE = new PurchaseManager();

    public final WxPurchaseChannel channel = new WxPurchaseChannel();

    /** Reloads the goods prices, reached as store.priceLoader and holder.manager. */
    public final GoodsPriceLoader store = new GoodsPriceLoader();
    public final GoodsPriceLoader holder = this.store;

    /**
     * A text state of the store: "" and "null" both mean none, and prices are refreshed only
     * while it holds some other text.
     */
    private final MutableStateFlow<String> stateFlow = StateFlowKt.MutableStateFlow("");

    public final MutableStateFlow<String> getStateFlow() {
        return this.stateFlow;
    }

    public final MutableStateFlow<String> loadGoods() {
        return RecordRepository.INSTANCE.getYearlyVipPrice();
    }

    public final MutableStateFlow<String> loadSaleGoods() {
        return RecordRepository.INSTANCE.getSaleYearlyVipPrice();
    }

    public final String yearlyVipGoodsId() {
        // The returned id is always the fixed string below.
        return "oldreel_yearlyvip_e5b2857a999b836c";
    }

    public final Object queryPurchases(final Continuation continuation) {
        return this.channel.wxBridge.loadVipRecords(continuation);
    }

    public final Object loadOwnedGoodsIds(final Continuation continuation) {
        final Object loadOwnedGoodsIds = this.channel.wxBridge.loadVipRecords(continuation);
        // The loaded ids are dropped; callers only learn that loading finished.
        if (loadOwnedGoodsIds == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return loadOwnedGoodsIds;
        }
        return Unit.INSTANCE;
    }
}
