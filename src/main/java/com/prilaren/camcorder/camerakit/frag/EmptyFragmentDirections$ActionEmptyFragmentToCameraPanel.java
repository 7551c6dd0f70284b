package com.prilaren.camcorder.camerakit.frag;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

/**
 * Navigation action from the empty fragment to the camera panel, with one optional flag,
 * auto_open_frame_panel.
 */
public class EmptyFragmentDirections$ActionEmptyFragmentToCameraPanel implements NavDirections {
  /**
   * Keyed by argument name. getArguments() copies values from here, and keys missing from the map
   * get their default instead.
   */
  public final HashMap argumentValues = new HashMap();

  /**
   * The constructor is private, so only this class can create instances.
   */
  private EmptyFragmentDirections$ActionEmptyFragmentToCameraPanel() {
  }

  @SuppressWarnings("unchecked")
  @Override
  public final int getActionId() {
    return R.id.action_emptyFragment_to_cameraPanel;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Bundle getArguments() {
    Bundle __result = new Bundle();
    // If the flag was never stored, the bundle still gets false, so the destination always
    // receives the key.
    if (argumentValues.containsKey("auto_open_frame_panel")) {
      boolean autoOpenFramePanel = (boolean) argumentValues.get("auto_open_frame_panel");
      __result.putBoolean("auto_open_frame_panel", autoOpenFramePanel);
    } else {
      __result.putBoolean("auto_open_frame_panel", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public final boolean getAutoOpenFramePanel() {
    return (boolean) argumentValues.get("auto_open_frame_panel");
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    EmptyFragmentDirections$ActionEmptyFragmentToCameraPanel that = (EmptyFragmentDirections$ActionEmptyFragmentToCameraPanel) object;
    // Both key presence and value are compared. An explicit false is not equal to a missing key,
    // even though both produce the same bundle.
    if (argumentValues.containsKey("auto_open_frame_panel") != that.argumentValues.containsKey("auto_open_frame_panel")) {
      return false;
    }
    if (getAutoOpenFramePanel() != that.getAutoOpenFramePanel()) {
      return false;
    }
    return getActionId() == that.getActionId();
  }

  @Override
  public final int hashCode() {
    int result = 1;
    // With the flag true: 31 * 1 + 1 = 32, then 32 * 31 + actionId = 992 + actionId.
    result = 31 * result + (getAutoOpenFramePanel() ? 1 : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public final String toString() {
    return "ActionEmptyFragmentToCameraPanel(actionId=" + getActionId() + "){"
        + "autoOpenFramePanel=" + getAutoOpenFramePanel()
        + "}";
  }
}
