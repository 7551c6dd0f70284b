package com.prilaren.camcorder.camerakit.view;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

/**
 * Navigation action to the camera preview screen. camera_id is required; p_cause and
 * p_cause_category get fixed defaults in the bundle when absent.
 */
public class CameraPanelDirections$ActionCameraPanelToCameraPreviewFragment implements NavDirections {
    public final HashMap arguments = new HashMap();

    public CameraPanelDirections$ActionCameraPanelToCameraPreviewFragment(String str) {
        // Null is rejected, so camera_id is always in the map and always copied to the bundle.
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
        CameraPanelDirections$ActionCameraPanelToCameraPreviewFragment actionCameraPanelToCameraPreviewFragment = (CameraPanelDirections$ActionCameraPanelToCameraPreviewFragment) obj;
        // Presence of each key counts as well as its value, so absent and null-valued entries
        // compare unequal.
        if (arguments.containsKey("camera_id") != actionCameraPanelToCameraPreviewFragment.arguments.containsKey("camera_id")) {
            return false;
        }
        if (getCameraId() != null ? !getCameraId().equals(actionCameraPanelToCameraPreviewFragment.getCameraId()) : actionCameraPanelToCameraPreviewFragment.getCameraId() != null) {
            return false;
        }
        if (arguments.containsKey("p_cause") != actionCameraPanelToCameraPreviewFragment.arguments.containsKey("p_cause")) {
            return false;
        }
        if (getPCause() != null ? !getPCause().equals(actionCameraPanelToCameraPreviewFragment.getPCause()) : actionCameraPanelToCameraPreviewFragment.getPCause() != null) {
            return false;
        }
        if (arguments.containsKey("p_cause_category") != actionCameraPanelToCameraPreviewFragment.arguments.containsKey("p_cause_category")) {
            return false;
        }
        if (getPCauseCategory() != null ? !getPCauseCategory().equals(actionCameraPanelToCameraPreviewFragment.getPCauseCategory()) : actionCameraPanelToCameraPreviewFragment.getPCauseCategory() != null) {
            return false;
        }
        return getActionId() == actionCameraPanelToCameraPreviewFragment.getActionId();
    }

    @Override // androidx.navigation.NavDirections
    public final int getActionId() {
        return R.id.action_cameraPanel_to_cameraPreviewFragment;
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
        // If every value is null the result is actionId + 923521, since (0 + 31) * 31 * 31 * 31 =
        // 923521.
        return getActionId() + (((((((getCameraId() != null ? getCameraId().hashCode() : 0) + 31) * 31) + (getPCause() != null ? getPCause().hashCode() : 0)) * 31) + (getPCauseCategory() != null ? getPCauseCategory().hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        return "ActionCameraPanelToCameraPreviewFragment(actionId=" + getActionId() + "){cameraId=" + getCameraId() + ", pCause=" + getPCause() + ", pCauseCategory=" + getPCauseCategory() + "}";
    }
}
