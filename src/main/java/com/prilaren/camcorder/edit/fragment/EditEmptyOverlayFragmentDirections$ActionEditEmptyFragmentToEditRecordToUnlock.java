package com.prilaren.camcorder.edit.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

/**
 * Navigation arguments for the record-to-unlock screen opened from the empty edit overlay.
 * camera_id is the only argument and it is required.
 */
public class EditEmptyOverlayFragmentDirections$ActionEditEmptyFragmentToEditRecordToUnlock implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * Null is rejected, so the map always holds camera_id and getArguments always writes it.
     */
    public EditEmptyOverlayFragmentDirections$ActionEditEmptyFragmentToEditRecordToUnlock(String cameraId) {
        if (cameraId == null) {
            throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("camera_id", cameraId);
    }

    @Override
    public final int getActionId() {
        return R.id.action_edit_empty_fragment_to_edit_record_to_unlock;
    }

    @Override
    public final Bundle getArguments() {
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("camera_id")) {
            __result.putString("camera_id", (String) this.arguments.get("camera_id"));
        }
        return __result;
    }

    public final String getCameraId() {
        return (String) this.arguments.get("camera_id");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        EditEmptyOverlayFragmentDirections$ActionEditEmptyFragmentToEditRecordToUnlock that = (EditEmptyOverlayFragmentDirections$ActionEditEmptyFragmentToEditRecordToUnlock) object;
        // Presence is checked before value, so a missing key and a key mapped to null compare
        // unequal.
        if (this.arguments.containsKey("camera_id") != that.arguments.containsKey("camera_id")) {
            return false;
        }
        if (getCameraId() != null ? !getCameraId().equals(that.getCameraId()) : that.getCameraId() != null) {
            return false;
        }
        if (getActionId() != that.getActionId()) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: a null camera id gives (31 + 0) * 31 + actionId.
        return (((1 * 31) + (getCameraId() != null ? getCameraId().hashCode() : 0)) * 31) + getActionId();
    }

    @Override
    public final String toString() {
        return "ActionEditEmptyFragmentToEditRecordToUnlock(actionId=" + getActionId() + "){cameraId=" + getCameraId() + "}";
    }
}
