package com.prilaren.camcorder.update;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

/**
 * Navigation action to the purchase graph. cause is fixed by the constructor, while cause_category
 * and auto_close_after_purchase fall back to defaults only in the Bundle.
 */
public class CameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase implements NavDirections {
    public final HashMap arguments = new HashMap();

    @Override // androidx.navigation.NavDirections
    public final int getActionId() {
        return R.id.action_cameraUpdateDialog_to_nav_purchase;
    }

    public CameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase() {
        // Always put, so cause is never absent and getCause never returns null.
        this.arguments.put("cause", "上新_button_内购");
    }

    @Override // androidx.navigation.NavDirections
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("cause")) {
            bundle.putString("cause", (String) this.arguments.get("cause"));
        }
        // The cause_category default "new_popup" and the auto_close_after_purchase default true
        // are written only to the Bundle, never to arguments.
        if (this.arguments.containsKey("cause_category")) {
            bundle.putString("cause_category", (String) this.arguments.get("cause_category"));
        } else {
            bundle.putString("cause_category", "new_popup");
        }
        if (this.arguments.containsKey("auto_close_after_purchase")) {
            bundle.putBoolean("auto_close_after_purchase", ((Boolean) this.arguments.get("auto_close_after_purchase")).booleanValue());
        } else {
            bundle.putBoolean("auto_close_after_purchase", true);
        }
        return bundle;
    }

    public final String getCause() {
        return (String) this.arguments.get("cause");
    }

    public final String getCauseCategory() {
        return (String) this.arguments.get("cause_category");
    }

    /**
     * Unboxes the stored flag, so auto_close_after_purchase must have been put first; unlike
     * getArguments, there is no default here. equals, hashCode and toString also call this.
     */
    public final boolean getAutoClosePurchase() {
        return ((Boolean) this.arguments.get("auto_close_after_purchase")).booleanValue();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase = (CameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase) obj;
        if (this.arguments.containsKey("cause") != cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.arguments.containsKey("cause")) {
            return false;
        }
        if (getCause() == null ? cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.getCause() != null : !getCause().equals(cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.getCause())) {
            return false;
        }
        if (this.arguments.containsKey("cause_category") != cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.arguments.containsKey("cause_category")) {
            return false;
        }
        if (getCauseCategory() == null ? cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.getCauseCategory() != null : !getCauseCategory().equals(cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.getCauseCategory())) {
            return false;
        }
        // Key presence, flag value and action id must all match.
        if (this.arguments.containsKey("auto_close_after_purchase") == cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.arguments.containsKey("auto_close_after_purchase") && getAutoClosePurchase() == cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.getAutoClosePurchase() && getActionId() == cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.getActionId()) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The flag adds 1 when true and 0 when false before the final multiply by 31.
        int hashCode = ((((((getCause() != null ? getCause().hashCode() : 0) + 31) * 31) + (getCauseCategory() != null ? getCauseCategory().hashCode() : 0)) * 31) + (getAutoClosePurchase() ? 1 : 0)) * 31;
        return hashCode + getActionId();
    }

    public String toString() {
        return "ActionCameraUpdateDialogToNavPurchase(actionId=" + getActionId() + "){cause=" + getCause() + ", causeCategory=" + getCauseCategory() + ", autoCloseAfterPurchase=" + getAutoClosePurchase() + "}";
    }
}
