package com.prilaren.camcorder.camerakit.frag;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

/**
 * Navigation action from the empty fragment to the trial-time-lack destination. It takes a
 * required camera_id and an optional p_cause_category.
 */
public class EmptyFragmentDirections$ActionEmptyFragmentToTrialTimeLackFragment implements NavDirections {
  public final HashMap argumentValues = new HashMap();

  @SuppressWarnings("unchecked")
  public EmptyFragmentDirections$ActionEmptyFragmentToTrialTimeLackFragment(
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
    return R.id.action_emptyFragment_to_trialTimeLackFragment;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Bundle getArguments() {
    Bundle __result = new Bundle();
    if (argumentValues.containsKey("camera_id")) {
      String cameraId = (String) argumentValues.get("camera_id");
      __result.putString("camera_id", cameraId);
    }
    // If p_cause_category was never stored, the bundle gets "pay", but getPCauseCategory() returns
    // null. The getter and the bundle can therefore disagree.
    if (argumentValues.containsKey("p_cause_category")) {
      String PCauseCategory = (String) argumentValues.get("p_cause_category");
      __result.putString("p_cause_category", PCauseCategory);
    } else {
      __result.putString("p_cause_category", "pay");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public final String getCameraId() {
    return (String) argumentValues.get("camera_id");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public final String getPCauseCategory() {
    return (String) argumentValues.get("p_cause_category");
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    EmptyFragmentDirections$ActionEmptyFragmentToTrialTimeLackFragment that = (EmptyFragmentDirections$ActionEmptyFragmentToTrialTimeLackFragment) object;
    if (argumentValues.containsKey("camera_id") != that.argumentValues.containsKey("camera_id")) {
      return false;
    }
    if (getCameraId() != null ? !getCameraId().equals(that.getCameraId()) : that.getCameraId() != null) {
      return false;
    }
    // Key presence counts as well as value, so a stored "pay" is not equal to an absent key.
    if (argumentValues.containsKey("p_cause_category") != that.argumentValues.containsKey("p_cause_category")) {
      return false;
    }
    if (getPCauseCategory() != null ? !getPCauseCategory().equals(that.getPCauseCategory()) : that.getPCauseCategory() != null) {
      return false;
    }
    return getActionId() == that.getActionId();
  }

  @Override
  public final int hashCode() {
    int result = 1;
    result = 31 * result + (getCameraId() != null ? getCameraId().hashCode() : 0);
    // A null category contributes 0. With id hash h and no category: ((31 + h) * 31 + 0) * 31 +
    // actionId.
    result = 31 * result + (getPCauseCategory() != null ? getPCauseCategory().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public final String toString() {
    return "ActionEmptyFragmentToTrialTimeLackFragment(actionId=" + getActionId() + "){"
        + "cameraId=" + getCameraId()
        + ", pCauseCategory=" + getPCauseCategory()
        + "}";
  }
}
