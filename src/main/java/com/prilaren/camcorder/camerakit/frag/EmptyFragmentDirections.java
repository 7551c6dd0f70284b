/*
 * Builds the navigation directions for moving from the empty fragment to its destinations. Actions
 * that take no arguments come back as the library's ActionOnlyNavDirections. Every other action
 * gets a nested class that keeps its arguments in a raw HashMap keyed by argument name. Navigation
 * reads getActionId and getArguments, and getArguments turns the map into a Bundle, filling in a
 * default for any optional argument that was never set. Each nested class bases equals, hashCode
 * and toString on the action id and those stored arguments.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import com.velnoza.oldreel.dv.cn.R;
import java.util.HashMap;

public class EmptyFragmentDirections {
    /**
     * The private constructor keeps the holder from being instantiated, so only the static
     * factories are used.
     */
    private EmptyFragmentDirections() {
    }

    /**
     * These three actions take no arguments, so ActionOnlyNavDirections carries just the action id
     * and gives the destination an empty Bundle.
     */
    public static NavDirections actionEmptyFragmentToCameraDetailFragment2() {
        return new ActionOnlyNavDirections(R.id.action_emptyFragment_to_cameraDetailFragment2);
    }

    public static NavDirections actionEmptyFragmentToCameraPreviewFragment() {
        return new ActionOnlyNavDirections(R.id.action_emptyFragment_to_cameraPreviewFragment);
    }

    public static NavDirections actionEmptyFragmentToNavPurchase() {
        return new ActionOnlyNavDirections(R.id.action_emptyFragment_to_nav_purchase);
    }

    /**
     * A fresh instance with auto_open_frame_panel unset, so the destination receives false.
     */
    public static ActionEmptyFragmentToCameraPanel actionEmptyFragmentToCameraPanel() {
        return new ActionEmptyFragmentToCameraPanel();
    }

    /**
     * A null cameraId fails here with IllegalArgumentException from the constructor, before any
     * navigation happens.
     */
    public static ActionEmptyFragmentToCameraUnlockedFragment actionEmptyFragmentToCameraUnlockedFragment(String cameraId) {
        return new ActionEmptyFragmentToCameraUnlockedFragment(cameraId);
    }

    public static ActionEmptyFragmentToNavSettings actionEmptyFragmentToNavSettings() {
        return new ActionEmptyFragmentToNavSettings();
    }

    public static ActionEmptyFragmentToProjectFragment actionEmptyFragmentToProjectFragment(String cameraId) {
        return new ActionEmptyFragmentToProjectFragment(cameraId);
    }

    /**
     * Same camera_id check as above; direct_to_preview starts unset, so the bundle carries false.
     */
    public static ActionEmptyFragmentToProjectFragment2 actionEmptyFragmentToProjectFragment2(String cameraId) {
        return new ActionEmptyFragmentToProjectFragment2(cameraId);
    }

    /**
     * p_cause_category starts unset, so getArguments fills in "pay".
     */
    public static ActionEmptyFragmentToTrialTimeLackFragment actionEmptyFragmentToTrialTimeLackFragment(String cameraId) {
        return new ActionEmptyFragmentToTrialTimeLackFragment(cameraId);
    }

    public static class ActionEmptyFragmentToCameraPanel implements NavDirections {
      /**
       * Maps argument name to value; equals counts whether a key is present, not only its value.
       */
      public final HashMap argumentValues = new HashMap();

      private ActionEmptyFragmentToCameraPanel() {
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
        // An unset flag is still written as false, so the destination always finds the key.
        if (argumentValues.containsKey("auto_open_frame_panel")) {
          // The cast unboxes the stored Boolean.
          boolean autoOpenFramePanel = (boolean) argumentValues.get("auto_open_frame_panel");
          __result.putBoolean("auto_open_frame_panel", autoOpenFramePanel);
        } else {
          __result.putBoolean("auto_open_frame_panel", false);
        }
        return __result;
      }

      @SuppressWarnings("unchecked")
      public final boolean getAutoOpenFramePanel() {
        // Reads the same default that getArguments writes: an unset flag is false.
        if (!argumentValues.containsKey("auto_open_frame_panel")) {
          return false;
        }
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
        ActionEmptyFragmentToCameraPanel that = (ActionEmptyFragmentToCameraPanel) object;
        // The presence check comes first, so two instances differ when only one holds the key,
        // even if both read false.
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
        // Worked example with the flag false and action id a: 31 * 1 + 0 = 31, then 31 * 31 + a =
        // 961 + a; int overflow simply wraps.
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

    public static class ActionEmptyFragmentToCameraUnlockedFragment implements NavDirections {
      public final HashMap argumentValues = new HashMap();

      @SuppressWarnings("unchecked")
      public ActionEmptyFragmentToCameraUnlockedFragment(
          @NonNull String cameraId) {
        // Rejects null at run time as well, because the @NonNull annotation alone does not stop a
        // null argument.
        if (cameraId == null) {
          throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
        }
        // The constructor always stores camera_id, so getArguments always includes it and the
        // getter never returns null.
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
        // camera_id has no fallback; the bundle gets the key only because the constructor always
        // puts it in the map.
        if (argumentValues.containsKey("camera_id")) {
          String cameraId = (String) argumentValues.get("camera_id");
          __result.putString("camera_id", cameraId);
        }
        return __result;
      }

      @SuppressWarnings("unchecked")
      @NonNull
      public final String getCameraId() {
        // Returns the string the constructor stored.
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
        ActionEmptyFragmentToCameraUnlockedFragment that = (ActionEmptyFragmentToCameraUnlockedFragment) object;
        if (argumentValues.containsKey("camera_id") != that.argumentValues.containsKey("camera_id")) {
          return false;
        }
        // The comparison is null-safe on both sides, although the constructor never stores null.
        if (getCameraId() != null ? !getCameraId().equals(that.getCameraId()) : that.getCameraId() != null) {
          return false;
        }
        return getActionId() == that.getActionId();
      }

      @Override
      public final int hashCode() {
        int result = 1;
        // The camera id's hash, or 0 for null, is folded with the action id by the same
        // 31-multiplier scheme.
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

    public static class ActionEmptyFragmentToNavSettings implements NavDirections {
      public final HashMap argumentValues = new HashMap();

      // The int parameter is not used; this only delegates to the no-arg constructor.
      public ActionEmptyFragmentToNavSettings(int ignored) {
        this();
      }

      @SuppressWarnings("unchecked")
      private ActionEmptyFragmentToNavSettings() {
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
        // A key that is present wins over the default, even when setToWhichItem stored null; the
        // bundle then carries a null string instead of "none".
        if (argumentValues.containsKey("toWhichItem")) {
          String toWhichItem = (String) argumentValues.get("toWhichItem");
          __result.putString("toWhichItem", toWhichItem);
        } else {
          // Used only when setToWhichItem was never called.
          __result.putString("toWhichItem", "none");
        }
        return __result;
      }

      @NonNull
      @SuppressWarnings("unchecked")
      public ActionEmptyFragmentToNavSettings setToWhichItem(@Nullable String toWhichItem) {
        // Returns this so the call can be chained onto the factory. A null value still makes the
        // key present.
        this.argumentValues.put("toWhichItem", toWhichItem);
        return this;
      }

      @SuppressWarnings("unchecked")
      @Nullable
      public final String getToWhichItem() {
        // Returns null both when the argument was never set and when null was set; only
        // getArguments applies the "none" default.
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
        ActionEmptyFragmentToNavSettings that = (ActionEmptyFragmentToNavSettings) object;
        // Calling setToWhichItem("none") makes an instance unequal to one left unset, even though
        // both produce the same bundle.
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
        // A null item hashes as 0, so unset and explicit null hash the same; the presence check in
        // equals still tells them apart.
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

    public static class ActionEmptyFragmentToProjectFragment implements NavDirections {
      public final HashMap argumentValues = new HashMap();

      @SuppressWarnings("unchecked")
      public ActionEmptyFragmentToProjectFragment(@NonNull String cameraId) {
        if (cameraId == null) {
          throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
        }
        // The map holds only camera_id; this action has no optional arguments.
        this.argumentValues.put("camera_id", cameraId);
      }

      @SuppressWarnings("unchecked")
      @Override
      public final int getActionId() {
        return R.id.action_emptyFragment_to_projectFragment;
      }

      @SuppressWarnings("unchecked")
      @Override
      public final Bundle getArguments() {
        Bundle __result = new Bundle();
        // Only camera_id reaches the destination, and it is always present because the constructor
        // requires it.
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
        ActionEmptyFragmentToProjectFragment that = (ActionEmptyFragmentToProjectFragment) object;
        if (argumentValues.containsKey("camera_id") != that.argumentValues.containsKey("camera_id")) {
          return false;
        }
        // Equality comes down to the camera id string and the action id.
        if (getCameraId() != null ? !getCameraId().equals(that.getCameraId()) : that.getCameraId() != null) {
          return false;
        }
        return getActionId() == that.getActionId();
      }

      @Override
      public final int hashCode() {
        int result = 1;
        result = 31 * result + (getCameraId() != null ? getCameraId().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
      }

      @Override
      public final String toString() {
        return "ActionEmptyFragmentToProjectFragment(actionId=" + getActionId() + "){"
            + "cameraId=" + getCameraId()
            + "}";
      }
    }

    public static class ActionEmptyFragmentToProjectFragment2 implements NavDirections {
      public final HashMap argumentValues = new HashMap();

      @SuppressWarnings("unchecked")
      public ActionEmptyFragmentToProjectFragment2(@NonNull String cameraId) {
        if (cameraId == null) {
          throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
        }
        this.argumentValues.put("camera_id", cameraId);
      }

      @SuppressWarnings("unchecked")
      @Override
      public final int getActionId() {
        return R.id.action_emptyFragment_to_projectFragment2;
      }

      @SuppressWarnings("unchecked")
      @Override
      public final Bundle getArguments() {
        Bundle __result = new Bundle();
        // The required camera_id is copied first; the optional direct_to_preview flag follows with
        // a default.
        if (argumentValues.containsKey("camera_id")) {
          String cameraId = (String) argumentValues.get("camera_id");
          __result.putString("camera_id", cameraId);
        }
        // The class has no setter for direct_to_preview, so the else branch writes false.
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

      @SuppressWarnings("unchecked")
      public final boolean getDirectToPreview() {
        // An absent key reads as false, matching the bundle default.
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
        ActionEmptyFragmentToProjectFragment2 that = (ActionEmptyFragmentToProjectFragment2) object;
        if (argumentValues.containsKey("camera_id") != that.argumentValues.containsKey("camera_id")) {
          return false;
        }
        if (getCameraId() != null ? !getCameraId().equals(that.getCameraId()) : that.getCameraId() != null) {
          return false;
        }
        // Presence is compared before the value, following the same rule as the other optional
        // arguments.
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
        result = 31 * result + (getCameraId() != null ? getCameraId().hashCode() : 0);
        // Worked example with camera hash h, flag true and action id a: 31 + h, then 31 * (31 + h)
        // + 1 = 962 + 31h, then 29822 + 961h + a.
        result = 31 * result + (getDirectToPreview() ? 1 : 0);
        result = 31 * result + getActionId();
        return result;
      }

      @Override
      public final String toString() {
        return "ActionEmptyFragmentToProjectFragment2(actionId=" + getActionId() + "){"
            + "cameraId=" + getCameraId()
            + ", directToPreview=" + getDirectToPreview()
            + "}";
      }
    }

    public static class ActionEmptyFragmentToTrialTimeLackFragment implements NavDirections {
      public final HashMap argumentValues = new HashMap();

      @SuppressWarnings("unchecked")
      public ActionEmptyFragmentToTrialTimeLackFragment(
          @NonNull String cameraId) {
        // Like the other camera_id actions, it fails fast on null.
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
        // Whatever string is stored is copied as it is; with no stored key, the category falls
        // back to "pay".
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
        // Returns null when the key is absent; the "pay" fallback exists only in getArguments.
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
        ActionEmptyFragmentToTrialTimeLackFragment that = (ActionEmptyFragmentToTrialTimeLackFragment) object;
        if (argumentValues.containsKey("camera_id") != that.argumentValues.containsKey("camera_id")) {
          return false;
        }
        if (getCameraId() != null ? !getCameraId().equals(that.getCameraId()) : that.getCameraId() != null) {
          return false;
        }
        // Presence and value of p_cause_category are both compared, so unset and an explicit "pay"
        // count as different.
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
        // The category hash is folded between the camera id and the action id, so the order of the
        // arguments changes the result.
        result = 31 * result + (getPCauseCategory() != null ? getPCauseCategory().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
      }

      @Override
      public final String toString() {
        // Reads through the getters, so an unset category prints as null rather than "pay".
        return "ActionEmptyFragmentToTrialTimeLackFragment(actionId=" + getActionId() + "){"
            + "cameraId=" + getCameraId()
            + ", pCauseCategory=" + getPCauseCategory()
            + "}";
      }
    }

}
