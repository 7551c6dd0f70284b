package com.prilaren.camcorder.purchase;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

/**
 * Navigation direction for the global privacy destination in the purchase dialog graph.
 */
public class PurchaseDialogDirections$GlobalGoToPrivacy implements NavDirections {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            PurchaseDialogDirections$GlobalGoToPrivacy privacy = (PurchaseDialogDirections$GlobalGoToPrivacy) obj;
            throw null;
        }
        return false;
    }

    /**
     * Id of the global go-to-privacy action in the navigation graph.
     */
    @Override
    public final int getActionId() {
        return R.id.global_go_to_privacy;
    }

    @Override
    public final Bundle getArguments() {
        new Bundle();
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }

    @Override
    public final String toString() {
        getActionId();
        throw null;
    }
}
