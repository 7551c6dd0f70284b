package com.prilaren.camcorder.purchase;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

/**
 * Navigation action from the purchase dialog to the restore dialog, carrying the single is_auto
 * flag.
 */
public class PurchaseDialogDirections$ActionPurchaseDialogToRestoreDialog implements NavDirections {

    public final HashMap values;

    public PurchaseDialogDirections$ActionPurchaseDialogToRestoreDialog(boolean z) {
        HashMap values = new HashMap();
        this.values = values;
        // Always set here, so isAuto never unboxes null and getArguments always includes the flag.
        values.put("is_auto", Boolean.valueOf(z));
    }

    public final boolean isAuto() {
        return ((Boolean) values.get("is_auto")).booleanValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            if (getClass() == obj.getClass()) {
                PurchaseDialogDirections$ActionPurchaseDialogToRestoreDialog action = (PurchaseDialogDirections$ActionPurchaseDialogToRestoreDialog) obj;
                // Equal only when flag presence, flag value and action id all match.
                if (this.values.containsKey("is_auto") != action.values.containsKey("is_auto") || isAuto() != action.isAuto() || getActionId() != action.getActionId()) {
                    return false;
                }

            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final int getActionId() {
        return R.id.action_purchaseDialog_to_RestoreDialog;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.values.containsKey("is_auto")) {
            bundle.putBoolean("is_auto", ((Boolean) this.values.get("is_auto")).booleanValue());
        }
        return bundle;
    }

    @Override
    public final int hashCode() {
        // Example: isAuto true gives (1 + 31) * 31 = 992, then the action id is added.
        int hashCode = ((isAuto() ? 1 : 0) + 31) * 31;
        return hashCode + getActionId();
    }

    @Override
    public final String toString() {
        return "ActionPurchaseDialogToRestoreDialog(actionId=" + getActionId() + "){isAuto=" + isAuto() + "}";
    }
}
