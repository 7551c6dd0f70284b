/*
 * PurchaseHub implementation that hands payments to the shared RecordRepository.
 */
package com.prilaren.camcorder.channel;

import android.app.Activity;

import com.prilaren.camcorder.purchase.PurchaseHub;
import com.prilaren.camcorder.wx.RecordRepository;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class WxPurchaseChannel implements PurchaseHub {
    public final RecordRepository wxBridge;

    /**
     * Passes product, payload, activity and continuation straight to RecordRepository.purchase and
     * returns its result unchanged, which may be COROUTINE_SUSPENDED when the purchase suspends.
     */
    public Object pay(final String productId, final Object payload, final Activity activity, final Continuation continuation) {
        Object result = this.wxBridge.purchase(productId, payload, activity, continuation);
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }

    public WxPurchaseChannel() {
        super();
        RecordRepository repository = RecordRepository.INSTANCE;
        this.wxBridge = repository;
    }
}
