/*
 * Lazily holds the pro-state flow and a second state flow, and at construction launches a
 * main-scope coroutine that runs CollectPurchaseFlowCoroutine for this holder.
 */
package com.prilaren.camcorder.purchase;

import com.prilaren.camcorder.model.pro.P;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class PurchaseFlowHolder implements PurchaseManager3 {

    /**
     * Created by the default provider on the first getProFlow call.
     */
    public final Lazy flowLazy = LazyKt.lazy(DefaultPurchaseFlowProvider.INSTANCE);

    /**
     * Built lazily by a provider that is handed this holder.
     */
    public final Lazy stateFlow = LazyKt.lazy(new PurchaseStateFlowProvider(this));

    public PurchaseFlowHolder() {
        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new CollectPurchaseFlowCoroutine(this).run(continuation));
    }

    public final MutableStateFlow<P> getProFlow() {
        return (MutableStateFlow<P>) this.flowLazy.getValue();
    }
}
