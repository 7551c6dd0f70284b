package com.prilaren.camcorder.update;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

/**
 * Navigation action to the camera detail screen. camera_id is required, while p_cause and
 * p_cause_category are optional.
 */
public class CameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment implements NavDirections {
    public final HashMap arguments = new HashMap();

    @Override // androidx.navigation.NavDirections
    public final int getActionId() {
        return R.id.action_cameraUpdateDialog_to_cameraDetailFragment;
    }

    /**
     * A null id throws IllegalArgumentException, so camera_id is always present after
     * construction.
     */
    public CameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment(String str) {
        if (str != null) {
            this.arguments.put("camera_id", str);
            return;
        }
        throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
    }

    @Override // androidx.navigation.NavDirections
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("camera_id")) {
            bundle.putString("camera_id", (String) this.arguments.get("camera_id"));
        }
        // Defaults go only into the Bundle, never into arguments, so getPCause and
        // getPCauseCategory return null when the value was never put.
        if (this.arguments.containsKey("p_cause")) {
            bundle.putString("p_cause", (String) this.arguments.get("p_cause"));
        } else {
            bundle.putString("p_cause", "样图页_内购_会员");
        }
        if (this.arguments.containsKey("p_cause_category")) {
            bundle.putString("p_cause_category", (String) this.arguments.get("p_cause_category"));
        } else {
            bundle.putString("p_cause_category", "pay");
        }
        return bundle;
    }

    public final String getCameraId() {
        return (String) this.arguments.get("camera_id");
    }

    public final String getPCause() {
        return (String) this.arguments.get("p_cause");
    }

    public final String getPCauseCategory() {
        return (String) this.arguments.get("p_cause_category");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment = (CameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment) obj;
        // Key presence counts as well as value. An unset p_cause and one set explicitly to the
        // default compare unequal, though their Bundles match.
        if (this.arguments.containsKey("camera_id") != cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.arguments.containsKey("camera_id")) {
            return false;
        }
        if (getCameraId() == null ? cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.getCameraId() != null : !getCameraId().equals(cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.getCameraId())) {
            return false;
        }
        if (this.arguments.containsKey("p_cause") != cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.arguments.containsKey("p_cause")) {
            return false;
        }
        if (getPCause() == null ? cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.getPCause() != null : !getPCause().equals(cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.getPCause())) {
            return false;
        }
        if (this.arguments.containsKey("p_cause_category") != cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.arguments.containsKey("p_cause_category")) {
            return false;
        }
        if (getPCauseCategory() == null ? cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.getPCauseCategory() != null : !getPCauseCategory().equals(cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.getPCauseCategory())) {
            return false;
        }
        if (getActionId() == cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.getActionId()) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Starts from 31 plus the id hash, then multiplies by 31 before adding each later field
        // and the action id. Null values add 0.
        return (((((((getCameraId() != null ? getCameraId().hashCode() : 0) + 31) * 31) + (getPCause() != null ? getPCause().hashCode() : 0)) * 31) + (getPCauseCategory() != null ? getPCauseCategory().hashCode() : 0)) * 31) + getActionId();
    }

    public String toString() {
        return "ActionCameraUpdateDialogToCameraDetailFragment(actionId=" + getActionId() + "){cameraId=" + getCameraId() + ", pCause=" + getPCause() + ", pCauseCategory=" + getPCauseCategory() + "}";
    }
}
