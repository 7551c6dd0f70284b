package com.prilaren.camcorder.purchase;

import com.prilaren.camcorder.data.UserPrefs;
import com.prilaren.camcorder.model.pro.P;
import com.prilaren.camcorder.model.pro.PKt;
import com.prilaren.camcorder.model.pro.U;

import kotlin.reflect.KProperty;

import kotlinx.coroutines.flow.r1_2;

/**
 * Process-wide holder of the pro state flow.
 */
public final class PurchaseState implements PurchaseManager3 {

    public static final PurchaseState INSTANCE = new PurchaseState();

    public final PurchaseFlowHolder flowHolder = new PurchaseFlowHolder();

    public final kotlinx.coroutines.flow.i_2 getStateFlow() {
        return (kotlinx.coroutines.flow.i_2) this.flowHolder.stateFlow.getValue();
    }

    /**
     * Reads only the current flow value; later changes are not observed.
     */
    public final boolean isProUser() {
        return PKt.isPro((P) ((r1_2) this.flowHolder.getProFlow()).getValue());
    }

    /**
     * The forced flag is checked first, so it wins over a stored expiry; with neither set, the
     * given state is published unchanged.
     */
    public final void updateProState(P proState) {
        final kotlinx.coroutines.flow.w0 proFlow = this.flowHolder.getProFlow();
        final UserPrefs prefs = UserPrefs.INSTANCE;
        final KProperty property = UserPrefs.$$delegatedProperties[1];
        // A forced VIP flag or a stored expiry time replaces the given state.
        if ((Boolean) UserPrefs.forceVipDelegate.getValue(prefs, property)) {
            proState = new P(e1.f_2.C(new U("vip", 0L)));
        } else if (prefs.getVipExpireTime() > 0L) {
            proState = new P(e1.f_2.C(new U("vip", prefs.getVipExpireTime())));
        }
        ((r1_2) proFlow).i(proState);
    }
}
