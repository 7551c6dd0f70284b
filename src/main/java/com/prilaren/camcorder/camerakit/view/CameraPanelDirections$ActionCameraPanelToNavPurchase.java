package com.prilaren.camcorder.camerakit.view;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

/**
 * Navigation action to the purchase flow; cause is required, and cause_category is set in the
 * constructor.
 */
public class CameraPanelDirections$ActionCameraPanelToNavPurchase implements NavDirections {
    public final HashMap arguments = new HashMap();

    public CameraPanelDirections$ActionCameraPanelToNavPurchase(String str) {
        // Null is rejected, so cause is always in the map and in the bundle.
        if (str == null) {
            throw new IllegalArgumentException("Argument \"cause\" is marked as non-null but was passed a null value.");
        }
        arguments.put("cause", str);
        // Put at construction, so cause_category is always present and starts as "pay_frame".
        arguments.put("cause_category", "pay_frame");
    }

    public final boolean getAutoCloseAfterPurchase() {
        return ((Boolean) arguments.get("auto_close_after_purchase")).booleanValue();
    }

    public final String getCause() {
        return (String) arguments.get("cause");
    }

    public final String getCauseCategory() {
        return (String) arguments.get("cause_category");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CameraPanelDirections$ActionCameraPanelToNavPurchase actionCameraPanelToNavPurchase = (CameraPanelDirections$ActionCameraPanelToNavPurchase) obj;
        if (arguments.containsKey("cause") != actionCameraPanelToNavPurchase.arguments.containsKey("cause")) {
            return false;
        }
        if (getCause() != null ? !getCause().equals(actionCameraPanelToNavPurchase.getCause()) : actionCameraPanelToNavPurchase.getCause() != null) {
            return false;
        }
        if (arguments.containsKey("cause_category") != actionCameraPanelToNavPurchase.arguments.containsKey("cause_category")) {
            return false;
        }
        if (getCauseCategory() != null ? !getCauseCategory().equals(actionCameraPanelToNavPurchase.getCauseCategory()) : actionCameraPanelToNavPurchase.getCauseCategory() != null) {
            return false;
        }
        // Presence is compared before the value, so an absent flag and a present one never match.
        if (arguments.containsKey("auto_close_after_purchase") != actionCameraPanelToNavPurchase.arguments.containsKey("auto_close_after_purchase")) {
            return false;
        }
        return getAutoCloseAfterPurchase() == actionCameraPanelToNavPurchase.getAutoCloseAfterPurchase() && getActionId() == actionCameraPanelToNavPurchase.getActionId();
    }

    @Override // androidx.navigation.NavDirections
    public final int getActionId() {
        return R.id.action_cameraPanel_to_nav_purchase;
    }

    @Override // androidx.navigation.NavDirections
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (arguments.containsKey("cause")) {
            bundle.putString("cause", (String) arguments.get("cause"));
        }
        if (arguments.containsKey("cause_category")) {
            bundle.putString("cause_category", (String) arguments.get("cause_category"));
        }
        if (arguments.containsKey("auto_close_after_purchase")) {
            bundle.putBoolean("auto_close_after_purchase", ((Boolean) arguments.get("auto_close_after_purchase")).booleanValue());
        } else {
            bundle.putBoolean("auto_close_after_purchase", true);
        }
        return bundle;
    }

    @Override
    public final int hashCode() {
        // With cause hash a, category hash b and flag f as 0 or 1, the result is actionId + (((a +
        // 31) * 31 + b) * 31 + f) * 31.
        return getActionId() + (((((((getCause() != null ? getCause().hashCode() : 0) + 31) * 31) + (getCauseCategory() != null ? getCauseCategory().hashCode() : 0)) * 31) + (getAutoCloseAfterPurchase() ? 1 : 0)) * 31);
    }

    @Override
    public final String toString() {
        return "ActionCameraPanelToNavPurchase(actionId=" + getActionId() + "){cause=" + getCause() + ", causeCategory=" + getCauseCategory() + ", autoCloseAfterPurchase=" + getAutoCloseAfterPurchase() + "}";
    }
}
