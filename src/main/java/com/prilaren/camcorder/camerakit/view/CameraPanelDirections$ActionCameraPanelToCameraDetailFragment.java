package com.prilaren.camcorder.camerakit.view;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

/**
 * Navigation action to the camera detail screen. camera_id is required; p_cause and
 * p_cause_category fall back to fixed defaults in the bundle.
 */
public class CameraPanelDirections$ActionCameraPanelToCameraDetailFragment implements NavDirections {
    public final HashMap arguments = new HashMap();

    public CameraPanelDirections$ActionCameraPanelToCameraDetailFragment(String str) {
        // Null is rejected here, so camera_id is always present in the map and the bundle.
        if (str == null) {
            throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
        }
        arguments.put("camera_id", str);
    }

    public final String getCameraId() {
        return (String) arguments.get("camera_id");
    }

    public final String getPCause() {
        return (String) arguments.get("p_cause");
    }

    public final String getPCauseCategory() {
        return (String) arguments.get("p_cause_category");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CameraPanelDirections$ActionCameraPanelToCameraDetailFragment actionCameraPanelToCameraDetailFragment = (CameraPanelDirections$ActionCameraPanelToCameraDetailFragment) obj;
        // Key presence is compared as well as value, so an absent key and a key mapped to null are
        // not equal.
        if (arguments.containsKey("camera_id") != actionCameraPanelToCameraDetailFragment.arguments.containsKey("camera_id")) {
            return false;
        }
        if (getCameraId() != null ? !getCameraId().equals(actionCameraPanelToCameraDetailFragment.getCameraId()) : actionCameraPanelToCameraDetailFragment.getCameraId() != null) {
            return false;
        }
        if (arguments.containsKey("p_cause") != actionCameraPanelToCameraDetailFragment.arguments.containsKey("p_cause")) {
            return false;
        }
        if (getPCause() != null ? !getPCause().equals(actionCameraPanelToCameraDetailFragment.getPCause()) : actionCameraPanelToCameraDetailFragment.getPCause() != null) {
            return false;
        }
        if (arguments.containsKey("p_cause_category") != actionCameraPanelToCameraDetailFragment.arguments.containsKey("p_cause_category")) {
            return false;
        }
        if (getPCauseCategory() != null ? !getPCauseCategory().equals(actionCameraPanelToCameraDetailFragment.getPCauseCategory()) : actionCameraPanelToCameraDetailFragment.getPCauseCategory() != null) {
            return false;
        }
        return getActionId() == actionCameraPanelToCameraDetailFragment.getActionId();
    }

    @Override // androidx.navigation.NavDirections
    public final int getActionId() {
        return R.id.action_cameraPanel_to_cameraDetailFragment;
    }

    @Override // androidx.navigation.NavDirections
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (arguments.containsKey("camera_id")) {
            bundle.putString("camera_id", (String) arguments.get("camera_id"));
        }
        if (arguments.containsKey("p_cause")) {
            bundle.putString("p_cause", (String) arguments.get("p_cause"));
        } else {
            bundle.putString("p_cause", "样图页_内购_会员");
        }
        if (arguments.containsKey("p_cause_category")) {
            bundle.putString("p_cause_category", (String) arguments.get("p_cause_category"));
        } else {
            bundle.putString("p_cause_category", "pay");
        }
        return bundle;
    }

    @Override
    public final int hashCode() {
        // Built from the three values and the action id; with p_cause and p_cause_category null
        // and camera_id hashing to h, the result is actionId + (h + 31) * 29791.
        return getActionId() + (((((((getCameraId() != null ? getCameraId().hashCode() : 0) + 31) * 31) + (getPCause() != null ? getPCause().hashCode() : 0)) * 31) + (getPCauseCategory() != null ? getPCauseCategory().hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        return "ActionCameraPanelToCameraDetailFragment(actionId=" + getActionId() + "){cameraId=" + getCameraId() + ", pCause=" + getPCause() + ", pCauseCategory=" + getPCauseCategory() + "}";
    }
}
