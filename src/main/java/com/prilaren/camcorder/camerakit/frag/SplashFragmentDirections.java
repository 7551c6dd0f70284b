package com.prilaren.camcorder.camerakit.frag;

import android.os.Bundle;
import androidx.navigation.NavDirections;
import com.velnoza.oldreel.dv.cn.R;
import java.util.HashMap;

public class SplashFragmentDirections {
    private SplashFragmentDirections() {
    }

    public static ActionSplashFragmentToCameraPreviewFragment actionSplashFragmentToCameraPreviewFragment(String str) {
        return new ActionSplashFragmentToCameraPreviewFragment(str);
    }

    public static class ActionSplashFragmentToCameraPreviewFragment implements NavDirections {
        public final HashMap arguments;

        public ActionSplashFragmentToCameraPreviewFragment(
                String str) {
            // camera_id is the only mandatory argument. A null value fails here with
            // IllegalArgumentException instead of reaching the bundle.
            this.arguments = new HashMap();
            if (str != null) {
                this.arguments.put("camera_id", str);
                return;
            }
            throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
        }

        @Override
        public final int getActionId() {
            return R.id.action_splashFragment_to_cameraPreviewFragment;
        }

        public final Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("camera_id")) {
                bundle.putString("camera_id", (String) this.arguments.get("camera_id"));
            }
            if (this.arguments.containsKey("first_launch")) {
                bundle.putBoolean("first_launch", ((Boolean) this.arguments.get("first_launch")).booleanValue());
            } else {
                // With no explicit value, the bundle always carries first_launch as true, so the
                // destination reads a first launch by default.
                bundle.putBoolean("first_launch", true);
            }
            return bundle;
        }

        public final String getCameraId() {
            return (String) this.arguments.get("camera_id");
        }

        public final boolean isFirstLaunch() {
            return !this.arguments.containsKey("first_launch") || ((Boolean) this.arguments.get("first_launch")).booleanValue();
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionSplashFragmentToCameraPreviewFragment actionSplashFragmentToCameraPreviewFragment = (ActionSplashFragmentToCameraPreviewFragment) obj;
            // Key presence is compared before the values, so an absent camera_id differs from one
            // stored as null.
            if (this.arguments.containsKey("camera_id") != actionSplashFragmentToCameraPreviewFragment.arguments.containsKey("camera_id")) {
                return false;
            }
            if (getCameraId() != null ? !getCameraId().equals(actionSplashFragmentToCameraPreviewFragment.getCameraId()) : actionSplashFragmentToCameraPreviewFragment.getCameraId() != null) {
                return false;
            }
            if (this.arguments.containsKey("first_launch") != actionSplashFragmentToCameraPreviewFragment.arguments.containsKey("first_launch") || isFirstLaunch() != actionSplashFragmentToCameraPreviewFragment.isFirstLaunch() || getActionId() != actionSplashFragmentToCameraPreviewFragment.getActionId()) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            // This mixes camera id, flag and action id with multiplier 31. For example, a null id,
            // false flag and action id 5 give ((0+31)*31+0)*31+5 = 29796.
            return ((((getCameraId() != null ? getCameraId().hashCode() : 0) + 31) * 31) + (isFirstLaunch() ? 1 : 0)) * 31 + getActionId();
        }

        public final String toString() {
            return "ActionSplashFragmentToCameraPreviewFragment(actionId=" + getActionId() + "){cameraId=" + getCameraId() + ", firstLaunch=" + isFirstLaunch() + "}";
        }
    }

}
