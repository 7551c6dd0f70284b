/*
 * Builds the navigation actions that lead out of the camera update dialog: to the camera detail
 * screen, to the camera preview screen and to the purchase graph. Each action keeps its arguments
 * in a raw HashMap. getArguments turns that map into the Bundle the navigation library hands to
 * the destination, writing defaults for optional keys that are absent. The getters read only the
 * map. equals, hashCode and toString are built from those getters, so two actions are equal only
 * when they agree on the presence and value of each key checked and on the action id.
 */
package com.prilaren.camcorder.update;

import android.os.Bundle;
import androidx.navigation.NavDirections;
import com.velnoza.oldreel.dv.cn.R;
import java.util.HashMap;

/**
 * Holds only static factory methods, and the private constructor prevents instances.
 */
public class CameraUpdateDialogDirections {
    private CameraUpdateDialogDirections() {
    }

    /**
     * A null cameraId throws IllegalArgumentException from the constructor.
     */
    public static ActionCameraUpdateDialogToCameraDetailFragment actionCameraUpdateDialogToCameraDetailFragment(String cameraId) {
        return new ActionCameraUpdateDialogToCameraDetailFragment(cameraId);
    }

    /**
     * Null is refused the same way as for the detail action.
     */
    public static ActionCameraUpdateDialogToCameraPreviewFragment actionCameraUpdateDialogToCameraPreviewFragment(String cameraId) {
        return new ActionCameraUpdateDialogToCameraPreviewFragment(cameraId);
    }

    /**
     * The returned action already has its cause, while cause_category and the flag are left unset.
     */
    public static ActionCameraUpdateDialogToNavPurchase actionCameraUpdateDialogToNavPurchase() {
        return new ActionCameraUpdateDialogToNavPurchase();
    }

    /**
     * Navigation action to the camera detail screen. camera_id is required, while p_cause and
     * p_cause_category are optional.
     */
    public static class ActionCameraUpdateDialogToCameraDetailFragment implements NavDirections {
        /**
         * Raw map from argument key to value. The setters put into it, and getArguments and the
         * getters read it.
         */
        public final HashMap arguments = new HashMap();

        /**
         * Stores the value, null included, and returns this so calls can chain. A stored null is
         * written to the Bundle as null instead of the default, because only the key's presence is
         * checked.
         */
        public ActionCameraUpdateDialogToCameraDetailFragment setPCause(String value) {
            this.arguments.put("p_cause", value);
            return this;
        }

        /**
         * Works like setPCause but for p_cause_category, and a later call replaces the earlier
         * value.
         */
        public ActionCameraUpdateDialogToCameraDetailFragment setPCauseCategory(String value) {
            this.arguments.put("p_cause_category", value);
            return this;
        }

        @Override // androidx.navigation.NavDirections
        public final int getActionId() {
            return R.id.action_cameraUpdateDialog_to_cameraDetailFragment;
        }

        /**
         * A null id throws IllegalArgumentException, so camera_id is always present after
         * construction.
         */
        public ActionCameraUpdateDialogToCameraDetailFragment(String str) {
            if (str != null) {
                this.arguments.put("camera_id", str);
                return;
            }
            throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
        }

        @Override // androidx.navigation.NavDirections
        public final Bundle getArguments() {
            // A new Bundle is built on every call, so changing it does not touch arguments.
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("camera_id")) {
                bundle.putString("camera_id", (String) this.arguments.get("camera_id"));
            }
            // Defaults go only into the Bundle, never into arguments, so getPCause and
            // getPCauseCategory return null when the value was never put.
            if (this.arguments.containsKey("p_cause")) {
                bundle.putString("p_cause", (String) this.arguments.get("p_cause"));
            } else {
                bundle.putString("p_cause", "样图页_内购_会员");
            }
            if (this.arguments.containsKey("p_cause_category")) {
                bundle.putString("p_cause_category", (String) this.arguments.get("p_cause_category"));
            } else {
                bundle.putString("p_cause_category", "pay");
            }
            return bundle;
        }

        /**
         * Not null unless the public map is edited directly, because the constructor refuses null
         * and this key has no setter.
         */
        public final String getCameraId() {
            return (String) this.arguments.get("camera_id");
        }

        /**
         * Also null after setPCause(null), which counts as set in equals but hashes like an unset
         * key.
         */
        public final String getPCause() {
            return (String) this.arguments.get("p_cause");
        }

        public final String getPCauseCategory() {
            return (String) this.arguments.get("p_cause_category");
        }

        /**
         * Each of the three keys is compared in two steps, presence in both maps and then the
         * value, and the action id is checked last.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // getClass is used instead of instanceof, so an instance of a subclass never equals
            // this one.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionCameraUpdateDialogToCameraDetailFragment cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment = (ActionCameraUpdateDialogToCameraDetailFragment) obj;
            // Key presence counts as well as value. An unset p_cause and one set explicitly to the
            // default compare unequal, though their Bundles match.
            if (this.arguments.containsKey("camera_id") != cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.arguments.containsKey("camera_id")) {
                return false;
            }
            // Two nulls match, while a null and a string do not.
            if (getCameraId() == null ? cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.getCameraId() != null : !getCameraId().equals(cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.getCameraId())) {
                return false;
            }
            if (this.arguments.containsKey("p_cause") != cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.arguments.containsKey("p_cause")) {
                return false;
            }
            if (getPCause() == null ? cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.getPCause() != null : !getPCause().equals(cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.getPCause())) {
                return false;
            }
            if (this.arguments.containsKey("p_cause_category") != cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.arguments.containsKey("p_cause_category")) {
                return false;
            }
            if (getPCauseCategory() == null ? cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.getPCauseCategory() != null : !getPCauseCategory().equals(cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.getPCauseCategory())) {
                return false;
            }
            // This always holds between two instances of this class, because the id is a constant.
            if (getActionId() == cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraDetailFragment.getActionId()) {
                return true;
            }
            return false;
        }

        /**
         * Consistent with equals, since equal actions hold equal values and the same id. Key
         * presence is not hashed, so an unset key and an explicit null hash alike while comparing
         * unequal.
         */
        public int hashCode() {
            // Starts from 31 plus the id hash, then multiplies by 31 before adding each later field
            // and the action id. Null values add 0.
            return (((((((getCameraId() != null ? getCameraId().hashCode() : 0) + 31) * 31) + (getPCause() != null ? getPCause().hashCode() : 0)) * 31) + (getPCauseCategory() != null ? getPCauseCategory().hashCode() : 0)) * 31) + getActionId();
        }

        /**
         * Prints the raw map values, so an unset p_cause shows as null and not as the Bundle
         * default.
         */
        public String toString() {
            return "ActionCameraUpdateDialogToCameraDetailFragment(actionId=" + getActionId() + "){cameraId=" + getCameraId() + ", pCause=" + getPCause() + ", pCauseCategory=" + getPCauseCategory() + "}";
        }
    }

    /**
     * Navigation action to the camera preview screen. camera_id is required, while p_cause and
     * p_cause_category are optional.
     */
    public static class ActionCameraUpdateDialogToCameraPreviewFragment implements NavDirections {
        /**
         * Holds camera_id from the constructor plus whatever the two setters put.
         */
        public final HashMap arguments = new HashMap();

        /**
         * Chains like the detail action's setter, and a null stored here reaches the Bundle as
         * null.
         */
        public ActionCameraUpdateDialogToCameraPreviewFragment setPCause(String value) {
            this.arguments.put("p_cause", value);
            return this;
        }

        public ActionCameraUpdateDialogToCameraPreviewFragment setPCauseCategory(String value) {
            this.arguments.put("p_cause_category", value);
            return this;
        }

        @Override // androidx.navigation.NavDirections
        public final int getActionId() {
            // This id and the class are the only differences from the detail action, so the two
            // are never equal, even for the same camera.
            return R.id.action_cameraUpdateDialog_to_cameraPreviewFragment;
        }

        /**
         * A null id throws IllegalArgumentException, so camera_id is always present after
         * construction.
         */
        public ActionCameraUpdateDialogToCameraPreviewFragment(String str) {
            if (str != null) {
                this.arguments.put("camera_id", str);
                return;
            }
            throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
        }

        @Override // androidx.navigation.NavDirections
        public final Bundle getArguments() {
            // Built fresh from the map on each call.
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("camera_id")) {
                bundle.putString("camera_id", (String) this.arguments.get("camera_id"));
            }
            // Defaults go only into the Bundle, never into arguments, so getPCause and
            // getPCauseCategory return null when the value was never put.
            if (this.arguments.containsKey("p_cause")) {
                bundle.putString("p_cause", (String) this.arguments.get("p_cause"));
            } else {
                // Written only when p_cause was never put, even as null.
                bundle.putString("p_cause", "样图页_内购_会员");
            }
            if (this.arguments.containsKey("p_cause_category")) {
                bundle.putString("p_cause_category", (String) this.arguments.get("p_cause_category"));
            } else {
                bundle.putString("p_cause_category", "pay");
            }
            return bundle;
        }

        /**
         * Returns the id given to the constructor, unless the public map was changed.
         */
        public final String getCameraId() {
            return (String) this.arguments.get("camera_id");
        }

        public final String getPCause() {
            return (String) this.arguments.get("p_cause");
        }

        public final String getPCauseCategory() {
            return (String) this.arguments.get("p_cause_category");
        }

        /**
         * The same steps as the detail action: presence of each key, a null-safe value check, then
         * the action id.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // A detail action with an identical map fails here because the classes differ.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionCameraUpdateDialogToCameraPreviewFragment cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraPreviewFragment = (ActionCameraUpdateDialogToCameraPreviewFragment) obj;
            // Key presence counts as well as value. An unset p_cause and one set explicitly to the
            // default compare unequal, though their Bundles match.
            if (this.arguments.containsKey("camera_id") != cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraPreviewFragment.arguments.containsKey("camera_id")) {
                return false;
            }
            if (getCameraId() == null ? cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraPreviewFragment.getCameraId() != null : !getCameraId().equals(cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraPreviewFragment.getCameraId())) {
                return false;
            }
            if (this.arguments.containsKey("p_cause") != cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraPreviewFragment.arguments.containsKey("p_cause")) {
                return false;
            }
            if (getPCause() == null ? cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraPreviewFragment.getPCause() != null : !getPCause().equals(cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraPreviewFragment.getPCause())) {
                return false;
            }
            if (this.arguments.containsKey("p_cause_category") != cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraPreviewFragment.arguments.containsKey("p_cause_category")) {
                return false;
            }
            if (getPCauseCategory() == null ? cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraPreviewFragment.getPCauseCategory() != null : !getPCauseCategory().equals(cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraPreviewFragment.getPCauseCategory())) {
                return false;
            }
            if (getActionId() == cameraUpdateDialogDirections$ActionCameraUpdateDialogToCameraPreviewFragment.getActionId()) {
                return true;
            }
            return false;
        }

        /**
         * For example, with camera id "a" (hash 97) and both causes unset: 97+31 is 128, times 31
         * is 3968, times 31 is 123008, times 31 is 3813248, plus the action id.
         */
        public int hashCode() {
            // Starts from 31 plus the id hash, then multiplies by 31 before adding each later field
            // and the action id. Null values add 0.
            return (((((((getCameraId() != null ? getCameraId().hashCode() : 0) + 31) * 31) + (getPCause() != null ? getPCause().hashCode() : 0)) * 31) + (getPCauseCategory() != null ? getPCauseCategory().hashCode() : 0)) * 31) + getActionId();
        }

        /**
         * Unset causes print as null, because the Bundle defaults never enter the map.
         */
        public String toString() {
            return "ActionCameraUpdateDialogToCameraPreviewFragment(actionId=" + getActionId() + "){cameraId=" + getCameraId() + ", pCause=" + getPCause() + ", pCauseCategory=" + getPCauseCategory() + "}";
        }
    }

    /**
     * Navigation action to the purchase graph. cause is fixed by the constructor, while cause_category
     * and auto_close_after_purchase fall back to defaults only in the Bundle.
     */
    public static class ActionCameraUpdateDialogToNavPurchase implements NavDirections {
        /**
         * Starts with cause from the constructor, and only setAutoCloseAfterPurchase adds another
         * key.
         */
        public final HashMap arguments = new HashMap();

        /**
         * Boxed before storing, and getAutoClosePurchase unboxes it. Once set, the key counts as
         * present in equals, even when the value is true.
         */
        public ActionCameraUpdateDialogToNavPurchase setAutoCloseAfterPurchase(boolean value) {
            this.arguments.put("auto_close_after_purchase", Boolean.valueOf(value));
            return this;
        }

        @Override // androidx.navigation.NavDirections
        public final int getActionId() {
            return R.id.action_cameraUpdateDialog_to_nav_purchase;
        }

        public ActionCameraUpdateDialogToNavPurchase() {
            // Always put, so cause is never absent and getCause never returns null.
            this.arguments.put("cause", "上新_button_内购");
        }

        @Override // androidx.navigation.NavDirections
        public final Bundle getArguments() {
            Bundle bundle = new Bundle();
            // The constructor puts cause, so this is true unless the public map was changed.
            if (this.arguments.containsKey("cause")) {
                bundle.putString("cause", (String) this.arguments.get("cause"));
            }
            // The cause_category default "new_popup" and the auto_close_after_purchase default true
            // are written only to the Bundle, never to arguments.
            if (this.arguments.containsKey("cause_category")) {
                bundle.putString("cause_category", (String) this.arguments.get("cause_category"));
            } else {
                bundle.putString("cause_category", "new_popup");
            }
            if (this.arguments.containsKey("auto_close_after_purchase")) {
                bundle.putBoolean("auto_close_after_purchase", ((Boolean) this.arguments.get("auto_close_after_purchase")).booleanValue());
            } else {
                bundle.putBoolean("auto_close_after_purchase", true);
            }
            return bundle;
        }

        public final String getCause() {
            return (String) this.arguments.get("cause");
        }

        /**
         * Null unless a value was put into the map directly, because cause_category has no setter.
         */
        public final String getCauseCategory() {
            return (String) this.arguments.get("cause_category");
        }

        /**
         * Unboxes the stored flag; an unset key gives true, as in getArguments. equals, hashCode and
         * toString also call this.
         */
        public final boolean getAutoClosePurchase() {
            return !this.arguments.containsKey("auto_close_after_purchase") || ((Boolean) this.arguments.get("auto_close_after_purchase")).booleanValue();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // getClass is used, so only the exact class can be equal.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionCameraUpdateDialogToNavPurchase cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase = (ActionCameraUpdateDialogToNavPurchase) obj;
            // Two actions made by the constructor match here, and only a direct change to a map
            // makes them differ.
            if (this.arguments.containsKey("cause") != cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.arguments.containsKey("cause")) {
                return false;
            }
            if (getCause() == null ? cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.getCause() != null : !getCause().equals(cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.getCause())) {
                return false;
            }
            if (this.arguments.containsKey("cause_category") != cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.arguments.containsKey("cause_category")) {
                return false;
            }
            if (getCauseCategory() == null ? cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.getCauseCategory() != null : !getCauseCategory().equals(cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.getCauseCategory())) {
                return false;
            }
            // Key presence, flag value and action id must all match.
            if (this.arguments.containsKey("auto_close_after_purchase") == cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.arguments.containsKey("auto_close_after_purchase") && getAutoClosePurchase() == cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.getAutoClosePurchase() && getActionId() == cameraUpdateDialogDirections$ActionCameraUpdateDialogToNavPurchase.getActionId()) {
                return true;
            }
            return false;
        }

        /**
         * With the constructor's cause of hash h, no cause_category and the flag unset, the flag
         * counts as true, giving ((h+31)*961+1)*31 plus the action id. An unset flag and an
         * explicit true therefore hash alike but compare unequal.
         */
        public int hashCode() {
            // The flag adds 1 when true and 0 when false before the final multiply by 31.
            int hashCode = ((((((getCause() != null ? getCause().hashCode() : 0) + 31) * 31) + (getCauseCategory() != null ? getCauseCategory().hashCode() : 0)) * 31) + (getAutoClosePurchase() ? 1 : 0)) * 31;
            return hashCode + getActionId();
        }

        public String toString() {
            // The flag is printed through getAutoClosePurchase, so an unset flag shows as true,
            // while an unset cause_category shows as null.
            return "ActionCameraUpdateDialogToNavPurchase(actionId=" + getActionId() + "){cause=" + getCause() + ", causeCategory=" + getCauseCategory() + ", autoCloseAfterPurchase=" + getAutoClosePurchase() + "}";
        }
    }

}
