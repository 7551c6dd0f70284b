/*
 * Singleton that reads and writes the pro state through its PurchaseFlowHolder: getStateFlow
 * returns the holder's lazy state flow, isProUser checks the current pro value, and updateProState
 * stores a new value that preference overrides can replace.
 */
package com.prilaren.camcorder.purchase;

import com.prilaren.camcorder.data.AppDataPrefs2;
import com.prilaren.camcorder.model.pro.P;
import com.prilaren.camcorder.model.pro.PKt;
import com.prilaren.camcorder.model.pro.U;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class PurchaseState implements PurchaseManager3 {

    public static final PurchaseState INSTANCE = new PurchaseState();

    public final PurchaseFlowHolder flowHolder = new PurchaseFlowHolder();

    public final StateFlow<P> getStateFlow() {
        return (StateFlow<P>) this.flowHolder.stateFlow.getValue();
    }

    public final boolean isProUser() {
        // Reading the flow creates it on first use through the holder's lazy.
        return PKt.isPro(this.flowHolder.getProFlow().getValue());
    }

    public final void updateProState(P proState) {
        final MutableStateFlow<P> proFlow = this.flowHolder.getProFlow();
        final AppDataPrefs2 prefs = AppDataPrefs2.INSTANCE;
        // A forced VIP flag or a stored expiry time replaces the given state.
        if ((Boolean) prefs.getFakePro()) {
            // The forced flag wins over any stored expiry, and its single vip entry carries an
            // expiry of 0.
            proState = new P(CollectionsKt.listOf(new U("vip", 0L)));
        } else if ((Long) prefs.getFakeYearPro() > 0L) {
            proState = new P(CollectionsKt.listOf(new U("vip", (Long) prefs.getFakeYearPro())));
        }
        proFlow.setValue(proState);
    }
}
