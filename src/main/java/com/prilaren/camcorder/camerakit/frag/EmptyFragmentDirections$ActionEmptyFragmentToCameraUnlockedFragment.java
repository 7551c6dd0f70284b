package com.prilaren.camcorder.camerakit.frag;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

/**
 * Navigation action from the empty fragment to the camera unlocked destination. It carries one
 * required argument, camera_id.
 */
public class EmptyFragmentDirections$ActionEmptyFragmentToCameraUnlockedFragment implements NavDirections {
  public final HashMap argumentValues = new HashMap();

  @SuppressWarnings("unchecked")
  public EmptyFragmentDirections$ActionEmptyFragmentToCameraUnlockedFragment(
      @NonNull String cameraId) {
    // A null camera id is rejected here, so once construction succeeds camera_id is in the map.
    if (cameraId == null) {
      throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
    }
    this.argumentValues.put("camera_id", cameraId);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final int getActionId() {
    return R.id.action_emptyFragment_to_cameraUnlockedFragment;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Bundle getArguments() {
    Bundle __result = new Bundle();
    // There is no default for camera_id; the key goes into the bundle only if it is in the map.
    if (argumentValues.containsKey("camera_id")) {
      String cameraId = (String) argumentValues.get("camera_id");
      __result.putString("camera_id", cameraId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public final String getCameraId() {
    return (String) argumentValues.get("camera_id");
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    EmptyFragmentDirections$ActionEmptyFragmentToCameraUnlockedFragment that = (EmptyFragmentDirections$ActionEmptyFragmentToCameraUnlockedFragment) object;
    if (argumentValues.containsKey("camera_id") != that.argumentValues.containsKey("camera_id")) {
      return false;
    }
    // Null-safe string comparison. Two null ids count as equal.
    if (getCameraId() != null ? !getCameraId().equals(that.getCameraId()) : that.getCameraId() != null) {
      return false;
    }
    return getActionId() == that.getActionId();
  }

  @Override
  public final int hashCode() {
    int result = 1;
    // For an id with hash h: (31 + h) * 31 + actionId. A null id contributes 0.
    result = 31 * result + (getCameraId() != null ? getCameraId().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public final String toString() {
    return "ActionEmptyFragmentToCameraUnlockedFragment(actionId=" + getActionId() + "){"
        + "cameraId=" + getCameraId()
        + "}";
  }
}
