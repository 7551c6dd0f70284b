/*
 * Builds the navigation actions that leave the editor's empty overlay page for the camera detail,
 * camera preview, record-to-unlock and trial-time-lack destinations. Each static factory returns a
 * NavDirections object that keeps its arguments in a HashMap keyed by argument name. getArguments
 * copies them into a Bundle for the navigator, filling fixed defaults for p_cause and
 * p_cause_category when those keys are absent. equals and hashCode work from the same map together
 * with the action id, so two actions match only when they carry the same keys and values.
 */
package com.prilaren.camcorder.edit.fragment;

import android.os.Bundle;
import androidx.navigation.NavDirections;
import com.velnoza.oldreel.dv.cn.R;
import java.util.HashMap;

/**
 * Private constructor: the class only holds the static factories and the nested action types.
 */
public class EditEmptyOverlayFragmentDirections {
    private EditEmptyOverlayFragmentDirections() {
    }

    /**
     * Each factory passes its argument straight to the matching constructor, and those taking a
     * camera id reject null with IllegalArgumentException.
     */
    public static ActionEditEmptyFragmentToEditCameraDetail actionEditEmptyFragmentToEditCameraDetail(String cameraId) {
        return new ActionEditEmptyFragmentToEditCameraDetail(cameraId);
    }

    public static ActionEditEmptyFragmentToEditCameraPreview actionEditEmptyFragmentToEditCameraPreview(String cameraId) {
        return new ActionEditEmptyFragmentToEditCameraPreview(cameraId);
    }

    public static ActionEditEmptyFragmentToEditRecordToUnlock actionEditEmptyFragmentToEditRecordToUnlock(String cameraId) {
        return new ActionEditEmptyFragmentToEditRecordToUnlock(cameraId);
    }

    /**
     * Builds an action whose map starts empty, so its Bundle carries only the default
     * p_cause_category.
     */
    public static ActionEditEmptyFragmentToEditTrialTimeLackFragment actionEditEmptyFragmentToEditTrialTimeLackFragment(int ignored) {
        return new ActionEditEmptyFragmentToEditTrialTimeLackFragment(ignored);
    }

    public static class ActionEditEmptyFragmentToEditCameraDetail implements NavDirections {
        /**
         * Argument store keyed by navigation argument name; it is public and mutable, so
         * getArguments, the getters, equals and hashCode see whatever has been put into it, and a
         * non-String value under these keys makes their String casts throw ClassCastException.
         */
        public final HashMap arguments = new HashMap();

        public ActionEditEmptyFragmentToEditCameraDetail(String cameraId) {
            // camera_id is a required argument; checking here keeps a null from reaching the
            // Bundle or the getters.
            if (cameraId == null) {
                throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
            }
            // Only camera_id is stored, so p_cause and p_cause_category stay absent until
            // something puts them into the map.
            this.arguments.put("camera_id", cameraId);
        }

        @Override
        public final int getActionId() {
            return R.id.action_edit_empty_fragment_to_edit_camera_detail;
        }

        @Override
        public final Bundle getArguments() {
            Bundle __result = new Bundle();
            // Copies camera_id only when the key exists; it is present from the constructor on
            // unless removed from the map.
            if (this.arguments.containsKey("camera_id")) {
                __result.putString("camera_id", (String) this.arguments.get("camera_id"));
            }
            // When p_cause is absent, the fixed default string is written instead, so this Bundle
            // always holds a p_cause value; the map itself is left unchanged, so getPCause still
            // returns null in that case.
            if (this.arguments.containsKey("p_cause")) {
                __result.putString("p_cause", (String) this.arguments.get("p_cause"));
            } else {
                __result.putString("p_cause", "样图页_内购_会员");
            }
            if (this.arguments.containsKey("p_cause_category")) {
                __result.putString("p_cause_category", (String) this.arguments.get("p_cause_category"));
            } else {
                // Default category "pay", written under the same rule as p_cause.
                __result.putString("p_cause_category", "pay");
            }
            return __result;
        }

        public final String getCameraId() {
            return (String) this.arguments.get("camera_id");
        }

        /**
         * Reads the map, not the Bundle, so it returns null rather than the default when p_cause
         * was never put.
         */
        public final String getPCause() {
            return (String) this.arguments.get("p_cause");
        }

        public final String getPCauseCategory() {
            return (String) this.arguments.get("p_cause_category");
        }

        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionEditEmptyFragmentToEditCameraDetail that = (ActionEditEmptyFragmentToEditCameraDetail) object;
            // Key presence is compared before values, so an absent key and a key mapped to null
            // count as different even though both getters return null.
            if (this.arguments.containsKey("camera_id") != that.arguments.containsKey("camera_id")) {
                return false;
            }
            // Null-safe value comparison; the constructor keeps camera_id non-null, but the check
            // also covers values put into the map later.
            if (getCameraId() != null ? !getCameraId().equals(that.getCameraId()) : that.getCameraId() != null) {
                return false;
            }
            if (this.arguments.containsKey("p_cause") != that.arguments.containsKey("p_cause")) {
                return false;
            }
            if (getPCause() != null ? !getPCause().equals(that.getPCause()) : that.getPCause() != null) {
                return false;
            }
            if (this.arguments.containsKey("p_cause_category") != that.arguments.containsKey("p_cause_category")) {
                return false;
            }
            if (getPCauseCategory() != null ? !getPCauseCategory().equals(that.getPCauseCategory()) : that.getPCauseCategory() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            int i = 0;
            // Starts from 31 (1 * 31); each field hash is then added and the running sum
            // multiplied by 31, with a null field counting as 0.
            int result = 1 * 31;
            int hashCode = getCameraId() != null ? getCameraId().hashCode() : 0;
            if (getPCause() != null) {
                i = getPCause().hashCode();
            }
            // Worked example: with camera hash c and both p_cause keys absent, the result is ((31
            // + c) * 31 * 31) * 31 + actionId = (31 + c) * 29791 + actionId, wrapping on int
            // overflow.
            return ((((((result + hashCode) * 31) + i) * 31) + (getPCauseCategory() != null ? getPCauseCategory().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public final String toString() {
            // Prints the values held in the map, so unset p_cause values show as null, not as the
            // Bundle defaults.
            return "ActionEditEmptyFragmentToEditCameraDetail(actionId=" + getActionId() + "){cameraId=" + getCameraId() + ", pCause=" + getPCause() + ", pCauseCategory=" + getPCauseCategory() + "}";
        }
    }

    public static class ActionEditEmptyFragmentToEditCameraPreview implements NavDirections {
        public final HashMap arguments = new HashMap();

        /**
         * Same required camera_id rule as the detail action; this action has no further arguments.
         */
        public ActionEditEmptyFragmentToEditCameraPreview(String cameraId) {
            if (cameraId == null) {
                throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("camera_id", cameraId);
        }

        @Override
        public final int getActionId() {
            return R.id.action_edit_empty_fragment_to_edit_camera_preview;
        }

        @Override
        public final Bundle getArguments() {
            Bundle __result = new Bundle();
            // Only camera_id goes into the Bundle and no default is added, so a removed key leaves
            // the Bundle empty.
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
            ActionEditEmptyFragmentToEditCameraPreview that = (ActionEditEmptyFragmentToEditCameraPreview) object;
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
            // Example: a camera id of "a" hashes to 97, giving (31 + 97) * 31 + actionId = 3968 +
            // actionId.
            return (((1 * 31) + (getCameraId() != null ? getCameraId().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public final String toString() {
            return "ActionEditEmptyFragmentToEditCameraPreview(actionId=" + getActionId() + "){cameraId=" + getCameraId() + "}";
        }
    }

    /**
     * Same shape as the preview action, differing only in its action id and its toString label.
     */
    public static class ActionEditEmptyFragmentToEditRecordToUnlock implements NavDirections {
        public final HashMap arguments = new HashMap();

        public ActionEditEmptyFragmentToEditRecordToUnlock(String cameraId) {
            if (cameraId == null) {
                throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("camera_id", cameraId);
        }

        @Override
        public final int getActionId() {
            // This id is what tells it apart from the preview action, since both carry the same
            // camera_id argument; equals and hashCode include it.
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
            ActionEditEmptyFragmentToEditRecordToUnlock that = (ActionEditEmptyFragmentToEditRecordToUnlock) object;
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
            return (((1 * 31) + (getCameraId() != null ? getCameraId().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public final String toString() {
            return "ActionEditEmptyFragmentToEditRecordToUnlock(actionId=" + getActionId() + "){cameraId=" + getCameraId() + "}";
        }
    }

    /**
     * Carries only the optional p_cause_category argument, and nothing in this class puts it, so
     * the map starts empty.
     */
    public static class ActionEditEmptyFragmentToEditTrialTimeLackFragment implements NavDirections {
        public final HashMap arguments = new HashMap();

        public ActionEditEmptyFragmentToEditTrialTimeLackFragment(int ignored) {
            this();
        }

        /**
         * Private, so instances come only from the int constructor or the factory.
         */
        private ActionEditEmptyFragmentToEditTrialTimeLackFragment() {
        }

        @Override
        public final int getActionId() {
            return R.id.action_edit_empty_fragment_to_editTrialTimeLackFragment;
        }

        @Override
        public final Bundle getArguments() {
            Bundle __result = new Bundle();
            // An absent key yields the default "pay" in the Bundle, while getPCauseCategory still
            // returns null.
            if (this.arguments.containsKey("p_cause_category")) {
                __result.putString("p_cause_category", (String) this.arguments.get("p_cause_category"));
            } else {
                __result.putString("p_cause_category", "pay");
            }
            return __result;
        }

        public final String getPCauseCategory() {
            return (String) this.arguments.get("p_cause_category");
        }

        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionEditEmptyFragmentToEditTrialTimeLackFragment that = (ActionEditEmptyFragmentToEditTrialTimeLackFragment) object;
            if (this.arguments.containsKey("p_cause_category") != that.arguments.containsKey("p_cause_category")) {
                return false;
            }
            if (getPCauseCategory() != null ? !getPCauseCategory().equals(that.getPCauseCategory()) : that.getPCauseCategory() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // With the key absent, the category contributes 0, giving 31 * 31 + actionId = 961 +
            // actionId.
            return (((1 * 31) + (getPCauseCategory() != null ? getPCauseCategory().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public final String toString() {
            // Shows the map value, so an unset category prints as null.
            return "ActionEditEmptyFragmentToEditTrialTimeLackFragment(actionId=" + getActionId() + "){pCauseCategory=" + getPCauseCategory() + "}";
        }
    }
}
