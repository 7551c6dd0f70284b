/*
 * Builds the navigation actions that lead away from the camera panel: each static factory wraps
 * one string in an action object whose getActionId names a navigation graph action and whose
 * getArguments copies its argument map into a new Bundle, adding defaults for some keys left
 * unset. Each action keeps its values in a public HashMap keyed by the bundle key names, and its
 * equals, hashCode and toString are all derived from that map and the action id. The constructors
 * reject a null required string with IllegalArgumentException, so a factory call with null fails
 * before any navigation starts.
 */
package com.prilaren.camcorder.camerakit.view;

import android.os.Bundle;
import androidx.navigation.NavDirections;
import com.velnoza.oldreel.dv.cn.R;
import java.util.HashMap;

/**
 * Only static factories live here; each forwards its string to the matching action's constructor.
 */
public class CameraPanelDirections {
    /**
     * Private so the class is never instantiated.
     */
    private CameraPanelDirections() {
    }

    /**
     * The string becomes camera_id; a null argument throws from the action's constructor.
     */
    public static ActionCameraPanelToCameraDetailFragment actionCameraPanelToCameraDetailFragment(String str) {
        return new ActionCameraPanelToCameraDetailFragment(str);
    }

    /**
     * Same contract as the detail factory, leading to the preview screen instead.
     */
    public static ActionCameraPanelToCameraPreviewFragment actionCameraPanelToCameraPreviewFragment(String str) {
        return new ActionCameraPanelToCameraPreviewFragment(str);
    }

    /**
     * The string becomes cause, not a camera id; the constructor also fills cause_category with
     * its starting value.
     */
    public static ActionCameraPanelToNavPurchase actionCameraPanelToNavPurchase(String str) {
        return new ActionCameraPanelToNavPurchase(str);
    }

    /**
     * The string becomes camera_id, the only argument this action carries.
     */
    public static ActionCameraPanelToRecordToUnlockFragment actionCameraPanelToRecordToUnlockFragment(String str) {
        return new ActionCameraPanelToRecordToUnlockFragment(str);
    }

    /**
     * Navigation action to the camera detail screen. camera_id is required; p_cause and
     * p_cause_category fall back to fixed defaults in the bundle.
     */
    public static class ActionCameraPanelToCameraDetailFragment implements NavDirections {
        /**
         * Keyed by the same names the bundle uses; the constructor puts only camera_id, so p_cause
         * and p_cause_category stay absent unless something puts them into this public map.
         */
        public final HashMap arguments = new HashMap();

        public ActionCameraPanelToCameraDetailFragment(String str) {
            // Null is rejected here, so camera_id is always present in the map and the bundle.
            if (str == null) {
                throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
            }
            arguments.put("camera_id", str);
        }

        /**
         * Non-null for every constructed instance, since the constructor rejects null.
         */
        public final String getCameraId() {
            return (String) arguments.get("camera_id");
        }

        /**
         * Returns null while p_cause is absent, even though getArguments then writes a default
         * into the bundle, so this getter and the bundle can differ.
         */
        public final String getPCause() {
            return (String) arguments.get("p_cause");
        }

        public final String getPCauseCategory() {
            return (String) arguments.get("p_cause_category");
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionCameraPanelToCameraDetailFragment actionCameraPanelToCameraDetailFragment = (ActionCameraPanelToCameraDetailFragment) obj;
            // Key presence is compared as well as value, so an absent key and a key mapped to null are
            // not equal.
            if (arguments.containsKey("camera_id") != actionCameraPanelToCameraDetailFragment.arguments.containsKey("camera_id")) {
                return false;
            }
            // Null-safe: two nulls match, and a null on one side only fails.
            if (getCameraId() != null ? !getCameraId().equals(actionCameraPanelToCameraDetailFragment.getCameraId()) : actionCameraPanelToCameraDetailFragment.getCameraId() != null) {
                return false;
            }
            if (arguments.containsKey("p_cause") != actionCameraPanelToCameraDetailFragment.arguments.containsKey("p_cause")) {
                return false;
            }
            if (getPCause() != null ? !getPCause().equals(actionCameraPanelToCameraDetailFragment.getPCause()) : actionCameraPanelToCameraDetailFragment.getPCause() != null) {
                return false;
            }
            if (arguments.containsKey("p_cause_category") != actionCameraPanelToCameraDetailFragment.arguments.containsKey("p_cause_category")) {
                return false;
            }
            if (getPCauseCategory() != null ? !getPCauseCategory().equals(actionCameraPanelToCameraDetailFragment.getPCauseCategory()) : actionCameraPanelToCameraDetailFragment.getPCauseCategory() != null) {
                return false;
            }
            // Reached only when all three keys agree in presence and value; both sides have the
            // same class here, so the action ids are the same constant.
            return getActionId() == actionCameraPanelToCameraDetailFragment.getActionId();
        }

        @Override // androidx.navigation.NavDirections
        public final int getActionId() {
            // Resource id of the navigation action from the camera panel to the detail screen;
            // NavController.navigate uses it to find the destination in the graph.
            return R.id.action_cameraPanel_to_cameraDetailFragment;
        }

        @Override // androidx.navigation.NavDirections
        public final Bundle getArguments() {
            // A new Bundle is built on every call, so changing the returned bundle leaves the map
            // untouched.
            Bundle bundle = new Bundle();
            // Always true, since the constructor put camera_id.
            if (arguments.containsKey("camera_id")) {
                bundle.putString("camera_id", (String) arguments.get("camera_id"));
            }
            if (arguments.containsKey("p_cause")) {
                bundle.putString("p_cause", (String) arguments.get("p_cause"));
            } else {
                // An absent p_cause is written as a fixed default text rather than left out, so
                // the destination always finds the key.
                bundle.putString("p_cause", "样图页_内购_会员");
            }
            if (arguments.containsKey("p_cause_category")) {
                bundle.putString("p_cause_category", (String) arguments.get("p_cause_category"));
            } else {
                // Likewise an absent category becomes "pay".
                bundle.putString("p_cause_category", "pay");
            }
            return bundle;
        }

        @Override
        public final int hashCode() {
            // Built from the three values and the action id; with p_cause and p_cause_category null
            // and camera_id hashing to h, the result is actionId + (h + 31) * 29791.
            return getActionId() + (((((((getCameraId() != null ? getCameraId().hashCode() : 0) + 31) * 31) + (getPCause() != null ? getPCause().hashCode() : 0)) * 31) + (getPCauseCategory() != null ? getPCauseCategory().hashCode() : 0)) * 31);
        }

        @Override
        public final String toString() {
            // String concatenation prints absent values as null, so an unset p_cause shows as null
            // here although the bundle carries a default.
            return "ActionCameraPanelToCameraDetailFragment(actionId=" + getActionId() + "){cameraId=" + getCameraId() + ", pCause=" + getPCause() + ", pCauseCategory=" + getPCauseCategory() + "}";
        }
    }

    /**
     * Navigation action to the camera preview screen. camera_id is required; p_cause and
     * p_cause_category get fixed defaults in the bundle when absent.
     */
    public static class ActionCameraPanelToCameraPreviewFragment implements NavDirections {
        /**
         * Same keys as the detail action; only camera_id is put at construction.
         */
        public final HashMap arguments = new HashMap();

        public ActionCameraPanelToCameraPreviewFragment(String str) {
            // Null is rejected, so camera_id is always in the map and always copied to the bundle.
            if (str == null) {
                throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
            }
            arguments.put("camera_id", str);
        }

        public final String getCameraId() {
            return (String) arguments.get("camera_id");
        }

        public final String getPCause() {
            return (String) arguments.get("p_cause");
        }

        public final String getPCauseCategory() {
            return (String) arguments.get("p_cause_category");
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionCameraPanelToCameraPreviewFragment actionCameraPanelToCameraPreviewFragment = (ActionCameraPanelToCameraPreviewFragment) obj;
            // Presence of each key counts as well as its value, so absent and null-valued entries
            // compare unequal.
            if (arguments.containsKey("camera_id") != actionCameraPanelToCameraPreviewFragment.arguments.containsKey("camera_id")) {
                return false;
            }
            if (getCameraId() != null ? !getCameraId().equals(actionCameraPanelToCameraPreviewFragment.getCameraId()) : actionCameraPanelToCameraPreviewFragment.getCameraId() != null) {
                return false;
            }
            if (arguments.containsKey("p_cause") != actionCameraPanelToCameraPreviewFragment.arguments.containsKey("p_cause")) {
                return false;
            }
            if (getPCause() != null ? !getPCause().equals(actionCameraPanelToCameraPreviewFragment.getPCause()) : actionCameraPanelToCameraPreviewFragment.getPCause() != null) {
                return false;
            }
            if (arguments.containsKey("p_cause_category") != actionCameraPanelToCameraPreviewFragment.arguments.containsKey("p_cause_category")) {
                return false;
            }
            if (getPCauseCategory() != null ? !getPCauseCategory().equals(actionCameraPanelToCameraPreviewFragment.getPCauseCategory()) : actionCameraPanelToCameraPreviewFragment.getPCauseCategory() != null) {
                return false;
            }
            return getActionId() == actionCameraPanelToCameraPreviewFragment.getActionId();
        }

        @Override // androidx.navigation.NavDirections
        public final int getActionId() {
            // This action id is the only thing that separates this class's bundle from the detail
            // action's for the same map contents.
            return R.id.action_cameraPanel_to_cameraPreviewFragment;
        }

        @Override // androidx.navigation.NavDirections
        public final Bundle getArguments() {
            // Same defaults as the detail action: p_cause and p_cause_category always end up in
            // the bundle.
            Bundle bundle = new Bundle();
            if (arguments.containsKey("camera_id")) {
                bundle.putString("camera_id", (String) arguments.get("camera_id"));
            }
            if (arguments.containsKey("p_cause")) {
                bundle.putString("p_cause", (String) arguments.get("p_cause"));
            } else {
                bundle.putString("p_cause", "样图页_内购_会员");
            }
            if (arguments.containsKey("p_cause_category")) {
                bundle.putString("p_cause_category", (String) arguments.get("p_cause_category"));
            } else {
                bundle.putString("p_cause_category", "pay");
            }
            return bundle;
        }

        @Override
        public final int hashCode() {
            // If every value is null the result is actionId + 923521, since (0 + 31) * 31 * 31 * 31 =
            // 923521.
            return getActionId() + (((((((getCameraId() != null ? getCameraId().hashCode() : 0) + 31) * 31) + (getPCause() != null ? getPCause().hashCode() : 0)) * 31) + (getPCauseCategory() != null ? getPCauseCategory().hashCode() : 0)) * 31);
        }

        @Override
        public final String toString() {
            return "ActionCameraPanelToCameraPreviewFragment(actionId=" + getActionId() + "){cameraId=" + getCameraId() + ", pCause=" + getPCause() + ", pCauseCategory=" + getPCauseCategory() + "}";
        }
    }

    /**
     * Navigation action to the purchase flow; cause is required, and cause_category is set in the
     * constructor.
     */
    public static class ActionCameraPanelToNavPurchase implements NavDirections {
        /**
         * Holds cause and cause_category from construction; auto_close_after_purchase stays absent
         * until something puts it into the map.
         */
        public final HashMap arguments = new HashMap();

        public ActionCameraPanelToNavPurchase(String str) {
            // Null is rejected, so cause is always in the map and in the bundle.
            if (str == null) {
                throw new IllegalArgumentException("Argument \"cause\" is marked as non-null but was passed a null value.");
            }
            arguments.put("cause", str);
            // Put at construction, so cause_category is always present and starts as "pay_frame".
            arguments.put("cause_category", "pay_frame");
        }

        /**
         * An absent flag reads as true; a present one is unboxed, so a stored Boolean.FALSE gives
         * false.
         */
        public final boolean getAutoCloseAfterPurchase() {
            return !arguments.containsKey("auto_close_after_purchase") || ((Boolean) arguments.get("auto_close_after_purchase")).booleanValue();
        }

        /**
         * Never null after construction, since a null cause throws.
         */
        public final String getCause() {
            return (String) arguments.get("cause");
        }

        public final String getCauseCategory() {
            return (String) arguments.get("cause_category");
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionCameraPanelToNavPurchase actionCameraPanelToNavPurchase = (ActionCameraPanelToNavPurchase) obj;
            if (arguments.containsKey("cause") != actionCameraPanelToNavPurchase.arguments.containsKey("cause")) {
                return false;
            }
            if (getCause() != null ? !getCause().equals(actionCameraPanelToNavPurchase.getCause()) : actionCameraPanelToNavPurchase.getCause() != null) {
                return false;
            }
            if (arguments.containsKey("cause_category") != actionCameraPanelToNavPurchase.arguments.containsKey("cause_category")) {
                return false;
            }
            if (getCauseCategory() != null ? !getCauseCategory().equals(actionCameraPanelToNavPurchase.getCauseCategory()) : actionCameraPanelToNavPurchase.getCauseCategory() != null) {
                return false;
            }
            // Presence is compared before the value, so an absent flag and a present one never match.
            if (arguments.containsKey("auto_close_after_purchase") != actionCameraPanelToNavPurchase.arguments.containsKey("auto_close_after_purchase")) {
                return false;
            }
            // The getters on both sides turn an absent flag into true, so only the presence check
            // above separates an absent flag from a stored true.
            return getAutoCloseAfterPurchase() == actionCameraPanelToNavPurchase.getAutoCloseAfterPurchase() && getActionId() == actionCameraPanelToNavPurchase.getActionId();
        }

        @Override // androidx.navigation.NavDirections
        public final int getActionId() {
            // Resource id of the navigation action whose target is the purchase destination.
            return R.id.action_cameraPanel_to_nav_purchase;
        }

        @Override // androidx.navigation.NavDirections
        public final Bundle getArguments() {
            Bundle bundle = new Bundle();
            // Always true, since the constructor put cause and cause_category; neither key has a
            // fallback in this method.
            if (arguments.containsKey("cause")) {
                bundle.putString("cause", (String) arguments.get("cause"));
            }
            if (arguments.containsKey("cause_category")) {
                bundle.putString("cause_category", (String) arguments.get("cause_category"));
            }
            // An absent flag is written as true, matching what getAutoCloseAfterPurchase reports,
            // so the bundle and the getter agree.
            if (arguments.containsKey("auto_close_after_purchase")) {
                bundle.putBoolean("auto_close_after_purchase", ((Boolean) arguments.get("auto_close_after_purchase")).booleanValue());
            } else {
                bundle.putBoolean("auto_close_after_purchase", true);
            }
            return bundle;
        }

        /**
         * Worked case: with the flag absent the getter reports true, so f is 1 and the last term
         * adds 31 to the inner sum before the action id.
         */
        @Override
        public final int hashCode() {
            // With cause hash a, category hash b and flag f as 0 or 1, the result is actionId + (((a +
            // 31) * 31 + b) * 31 + f) * 31.
            return getActionId() + (((((((getCause() != null ? getCause().hashCode() : 0) + 31) * 31) + (getCauseCategory() != null ? getCauseCategory().hashCode() : 0)) * 31) + (getAutoCloseAfterPurchase() ? 1 : 0)) * 31);
        }

        @Override
        public final String toString() {
            return "ActionCameraPanelToNavPurchase(actionId=" + getActionId() + "){cause=" + getCause() + ", causeCategory=" + getCauseCategory() + ", autoCloseAfterPurchase=" + getAutoCloseAfterPurchase() + "}";
        }
    }

    /**
     * Navigation action to the record-to-unlock screen; it carries camera_id only.
     */
    public static class ActionCameraPanelToRecordToUnlockFragment implements NavDirections {
        /**
         * Holds camera_id only.
         */
        public final HashMap arguments = new HashMap();

        public ActionCameraPanelToRecordToUnlockFragment(String str) {
            // Null is rejected, so camera_id is always present in the bundle.
            if (str == null) {
                throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
            }
            arguments.put("camera_id", str);
        }

        public final String getCameraId() {
            // Never null once constructed, since the constructor rejects null.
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
            ActionCameraPanelToRecordToUnlockFragment actionCameraPanelToRecordToUnlockFragment = (ActionCameraPanelToRecordToUnlockFragment) obj;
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
            // Resource id of the navigation action to the record-to-unlock screen.
            return R.id.action_cameraPanel_to_recordToUnlockFragment;
        }

        @Override // androidx.navigation.NavDirections
        public final Bundle getArguments() {
            Bundle bundle = new Bundle();
            // Always true after construction; no other key is written, so the bundle has exactly
            // one entry.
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
            // Prints the action id as a number with the camera id; a null id would print as null.
            return "ActionCameraPanelToRecordToUnlockFragment(actionId=" + getActionId() + "){cameraId=" + getCameraId() + "}";
        }
    }

}
