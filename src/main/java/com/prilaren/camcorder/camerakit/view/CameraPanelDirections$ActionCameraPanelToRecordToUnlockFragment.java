package com.prilaren.camcorder.camerakit.view;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

/**
 * Navigation action to the record-to-unlock screen; it carries camera_id only.
 */
public class CameraPanelDirections$ActionCameraPanelToRecordToUnlockFragment implements NavDirections {
    public final HashMap arguments = new HashMap();

    public CameraPanelDirections$ActionCameraPanelToRecordToUnlockFragment(String str) {
        // Null is rejected, so camera_id is always present in the bundle.
        if (str == null) {
            throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
        }
        arguments.put("camera_id", str);
    }

    public final String getCameraId() {
        return (String) arguments.get("camera_id");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CameraPanelDirections$ActionCameraPanelToRecordToUnlockFragment actionCameraPanelToRecordToUnlockFragment = (CameraPanelDirections$ActionCameraPanelToRecordToUnlockFragment) obj;
        if (arguments.containsKey("camera_id") != actionCameraPanelToRecordToUnlockFragment.arguments.containsKey("camera_id")) {
            return false;
        }
        // Null-safe comparison of camera_id; the action ids are compared only when the ids match.
        if (getCameraId() != null ? getCameraId().equals(actionCameraPanelToRecordToUnlockFragment.getCameraId()) : actionCameraPanelToRecordToUnlockFragment.getCameraId() == null) {
            return getActionId() == actionCameraPanelToRecordToUnlockFragment.getActionId();
        }
        return false;
    }

    @Override // androidx.navigation.NavDirections
    public final int getActionId() {
        return R.id.action_cameraPanel_to_recordToUnlockFragment;
    }

    @Override // androidx.navigation.NavDirections
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (arguments.containsKey("camera_id")) {
            bundle.putString("camera_id", (String) arguments.get("camera_id"));
        }
        return bundle;
    }

    @Override
    public final int hashCode() {
        // A null camera_id gives actionId + 961, since (0 + 31) * 31 = 961.
        return getActionId() + (((getCameraId() != null ? getCameraId().hashCode() : 0) + 31) * 31);
    }

    @Override
    public final String toString() {
        return "ActionCameraPanelToRecordToUnlockFragment(actionId=" + getActionId() + "){cameraId=" + getCameraId() + "}";
    }
}
