package com.prilaren.camcorder.purchase;

import com.google.common.collect.y9;

public final class PurchaseFlowHolder implements PurchaseManager3 {

    public final g7.r_2 flowLazy = y9.K(DefaultPurchaseFlowProvider.INSTANCE);

    public final g7.r_2 stateFlow = y9.K(new PurchaseStateFlowProvider(this));

    public PurchaseFlowHolder() {
        // Collection starts in the constructor, so every new holder launches its own coroutine.
        kotlinx.coroutines.k0_2.t(kotlinx.coroutines.k0_2.b(), null, null, new CollectPurchaseFlowCoroutine(this, null), 3);
    }

    public final kotlinx.coroutines.flow.w0 getProFlow() {
        return (kotlinx.coroutines.flow.w0) this.flowLazy.getValue();
    }
}
