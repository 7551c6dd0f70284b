/*
 * Builds the single navigation direction from the slide camera export screen to the project
 * screen. The direction object stores the required camera id and an optional direct_to_preview
 * flag in a raw HashMap. Navigation gets them as a Bundle from getArguments, which fills in false
 * when the flag was never set. equals and hashCode compare both the arguments and the action id.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;
import com.velnoza.oldreel.dv.cn.R;
import java.util.HashMap;

public class SlideCameraExportFragmentDirections {
    private SlideCameraExportFragmentDirections() {
    }

    /**
     * Passes the id to the constructor, so null fails there with IllegalArgumentException.
     */
    public static ActionSlideCameraExportFragmentToProjectFragment2 actionSlideCameraExportFragmentToProjectFragment2(String cameraId) {
        return new ActionSlideCameraExportFragmentToProjectFragment2(cameraId);
    }

    public static class ActionSlideCameraExportFragmentToProjectFragment2 implements NavDirections {
      public final HashMap argumentValues = new HashMap();

      @SuppressWarnings("unchecked")
      public ActionSlideCameraExportFragmentToProjectFragment2(
          @NonNull String cameraId) {
        // The check runs at run time because @NonNull alone does not reject null.
        if (cameraId == null) {
          throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
        }
        // camera_id is always present from here on, so getArguments always copies it.
        this.argumentValues.put("camera_id", cameraId);
      }

      @SuppressWarnings("unchecked")
      @Override
      public final int getActionId() {
        return R.id.action_slideCameraExportFragment_to_projectFragment2;
      }

      @SuppressWarnings("unchecked")
      @Override
      public final Bundle getArguments() {
        Bundle __result = new Bundle();
        if (argumentValues.containsKey("camera_id")) {
          String cameraId = (String) argumentValues.get("camera_id");
          __result.putString("camera_id", cameraId);
        }
        // A stored flag is copied; otherwise false is written, so the destination always finds the
        // key.
        if (argumentValues.containsKey("direct_to_preview")) {
          boolean directToPreview = (boolean) argumentValues.get("direct_to_preview");
          __result.putBoolean("direct_to_preview", directToPreview);
        } else {
          __result.putBoolean("direct_to_preview", false);
        }
        return __result;
      }

      @SuppressWarnings("unchecked")
      @NonNull
      public final String getCameraId() {
        return (String) argumentValues.get("camera_id");
      }

      @NonNull
      @SuppressWarnings("unchecked")
      public ActionSlideCameraExportFragmentToProjectFragment2 setDirectToPreview(boolean directToPreview) {
        // The value is autoboxed into the map, and the method returns this so calls can be
        // chained, for example factory(id).setDirectToPreview(true).
        this.argumentValues.put("direct_to_preview", directToPreview);
        return this;
      }

      @SuppressWarnings("unchecked")
      public final boolean getDirectToPreview() {
        // An unset flag reads as false, matching the bundle default.
        if (!argumentValues.containsKey("direct_to_preview")) {
          return false;
        }
        return (boolean) argumentValues.get("direct_to_preview");
      }

      @Override
      public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
          return false;
        }
        ActionSlideCameraExportFragmentToProjectFragment2 that = (ActionSlideCameraExportFragmentToProjectFragment2) object;
        if (argumentValues.containsKey("camera_id") != that.argumentValues.containsKey("camera_id")) {
          return false;
        }
        if (getCameraId() != null ? !getCameraId().equals(that.getCameraId()) : that.getCameraId() != null) {
          return false;
        }
        // Setting the flag to false explicitly makes an instance unequal to one left unset,
        // although both produce the same bundle.
        if (argumentValues.containsKey("direct_to_preview") != that.argumentValues.containsKey("direct_to_preview")) {
          return false;
        }
        if (getDirectToPreview() != that.getDirectToPreview()) {
          return false;
        }
        return getActionId() == that.getActionId();
      }

      @Override
      public final int hashCode() {
        int result = 1;
        // The hash ignores whether the flag was set, so unset and false hash alike; only equals
        // tells them apart.
        result = 31 * result + (getCameraId() != null ? getCameraId().hashCode() : 0);
        result = 31 * result + (getDirectToPreview() ? 1 : 0);
        result = 31 * result + getActionId();
        return result;
      }

      @Override
      public final String toString() {
        return "ActionSlideCameraExportFragmentToProjectFragment2(actionId=" + getActionId() + "){"
            + "cameraId=" + getCameraId()
            + ", directToPreview=" + getDirectToPreview()
            + "}";
      }
    }

}
