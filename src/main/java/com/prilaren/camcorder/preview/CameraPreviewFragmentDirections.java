/*
 * Builds the navigation request that leads from the camera preview page to the camera detail page.
 * The static factory makes an action object that holds the required camera id. The optional cause
 * and cause category setters can be chained onto it before it is handed to a NavController, which
 * reads getActionId and getArguments. Only explicitly set values are kept in the map; defaults for
 * the two optional keys are filled in when getArguments builds the Bundle.
 */
package com.prilaren.camcorder.preview;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

public class CameraPreviewFragmentDirections {
    /**
     * Private so instances come only from the static factory below.
     */
    private CameraPreviewFragmentDirections() {
    }

    /**
     * Delegates to the action's constructor, so a null cameraId throws IllegalArgumentException
     * here, before any navigation happens.
     */
    @NonNull
    public static ActionCameraPreviewFragment2ToCameraDetailFragment actionCameraPreviewFragment2ToCameraDetailFragment(String cameraId) {
        return new ActionCameraPreviewFragment2ToCameraDetailFragment(cameraId);
    }

    public static class ActionCameraPreviewFragment2ToCameraDetailFragment implements NavDirections {
        /**
         * Holds only values passed to the constructor or setters, never the defaults, so the map
         * and the Bundle from getArguments can differ for optional keys.
         */
        public final HashMap arguments = new HashMap();

        public ActionCameraPreviewFragment2ToCameraDetailFragment(String cameraId) {
            if (cameraId == null) {
                throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("camera_id", cameraId);
        }

        /**
         * Rejects null, overwrites any earlier value, and returns this so calls chain, e.g.
         * factory(id).setPCause(a).setPCauseCategory(b).
         */
        public final ActionCameraPreviewFragment2ToCameraDetailFragment setPCause(String pCause) {
            if (pCause == null) {
                throw new IllegalArgumentException("Argument \"p_cause\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("p_cause", pCause);
            return this;
        }

        public final ActionCameraPreviewFragment2ToCameraDetailFragment setPCauseCategory(String pCauseCategory) {
            if (pCauseCategory == null) {
                throw new IllegalArgumentException("Argument \"p_cause_category\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("p_cause_category", pCauseCategory);
            return this;
        }

        @Override
        public final int getActionId() {
            return R.id.action_cameraPreviewFragment2_to_cameraDetailFragment;
        }

        /**
         * Builds a new Bundle on each call. camera_id is always present because the constructor
         * requires it. An optional key that was never set gets its default: the fixed cause string
         * for p_cause and "pay" for p_cause_category.
         */
        @Override
        public final Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("camera_id")) {
                bundle.putString("camera_id", (String) this.arguments.get("camera_id"));
            }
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

        public final String getCameraId() {
            return (String) this.arguments.get("camera_id");
        }

        /**
         * Returns null when setPCause was never called, even though the Bundle would carry the
         * default cause string.
         */
        public final String getPCause() {
            return (String) this.arguments.get("p_cause");
        }

        public final String getPCauseCategory() {
            return (String) this.arguments.get("p_cause_category");
        }

        /**
         * Compares the stored map, not the built Bundle, so an action with p_cause_category set
         * explicitly to "pay" is not equal to one that relies on the default, although both
         * produce the same Bundle.
         */
        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionCameraPreviewFragment2ToCameraDetailFragment that = (ActionCameraPreviewFragment2ToCameraDetailFragment) object;
            return this.arguments.equals(that.arguments) && getActionId() == that.getActionId();
        }

        /**
         * Mixes the map hash with the action id, matching the two fields equals compares.
         */
        @Override
        public final int hashCode() {
            return this.arguments.hashCode() * 31 + getActionId();
        }

        @Override
        public final String toString() {
            return "ActionCameraPreviewFragment2ToCameraDetailFragment(actionId=" + getActionId() + "){" + this.arguments + "}";
        }
    }
}
