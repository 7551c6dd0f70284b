package com.prilaren.camcorder.camerakit.frag;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

/**
 * Navigation action from the empty fragment to the settings graph, with one optional string
 * argument, toWhichItem.
 */
public class EmptyFragmentDirections$ActionEmptyFragmentToNavSettings implements NavDirections {
  public final HashMap argumentValues = new HashMap();

  // The int parameter is not used; this only delegates to the no-arg constructor.
  public EmptyFragmentDirections$ActionEmptyFragmentToNavSettings(int ignored) {
    this();
  }

  @SuppressWarnings("unchecked")
  private EmptyFragmentDirections$ActionEmptyFragmentToNavSettings() {
  }

  @SuppressWarnings("unchecked")
  @Override
  public final int getActionId() {
    return R.id.action_emptyFragment_to_nav_settings;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Bundle getArguments() {
    Bundle __result = new Bundle();
    // If toWhichItem was never stored, the bundle gets "none", but getToWhichItem() returns null.
    // The getter and the bundle can therefore disagree.
    if (argumentValues.containsKey("toWhichItem")) {
      String toWhichItem = (String) argumentValues.get("toWhichItem");
      __result.putString("toWhichItem", toWhichItem);
    } else {
      __result.putString("toWhichItem", "none");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public final String getToWhichItem() {
    return (String) argumentValues.get("toWhichItem");
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    EmptyFragmentDirections$ActionEmptyFragmentToNavSettings that = (EmptyFragmentDirections$ActionEmptyFragmentToNavSettings) object;
    // Key presence counts as well as value, so a stored "none" is not equal to an absent key.
    if (argumentValues.containsKey("toWhichItem") != that.argumentValues.containsKey("toWhichItem")) {
      return false;
    }
    if (getToWhichItem() != null ? !getToWhichItem().equals(that.getToWhichItem()) : that.getToWhichItem() != null) {
      return false;
    }
    return getActionId() == that.getActionId();
  }

  @Override
  public final int hashCode() {
    int result = 1;
    // A null item contributes 0: 31 * 1 + 0 = 31, then 31 * 31 + actionId = 961 + actionId.
    result = 31 * result + (getToWhichItem() != null ? getToWhichItem().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public final String toString() {
    return "ActionEmptyFragmentToNavSettings(actionId=" + getActionId() + "){"
        + "toWhichItem=" + getToWhichItem()
        + "}";
  }
}
