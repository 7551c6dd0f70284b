/*
 * Carries the camera detail page's navigation arguments in one map. fromBundle checks a Bundle and
 * reads it into the map, the getters read typed values back, and toBundle writes them out under
 * the same keys. camera_id is required, while p_cause and p_cause_category fall back to defaults.
 * Equality, hash and text depend only on the map.
 */
package com.prilaren.camcorder.preview;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of the camera detail page: the camera, and the cause reported when a purchase starts there.
 */
public class CameraDetailFragmentArgs implements NavArgs {
    /**
     * Keys are the argument names. After fromBundle, each of the three keys holds a non-null
     * String.
     */
    public final HashMap values;

    /**
     * The constructor is private, so instances only come from fromBundle.
     */
    private CameraDetailFragmentArgs() {
        this.values = new HashMap();
    }

    @NonNull
    public static CameraDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CameraDetailFragmentArgs args = new CameraDetailFragmentArgs();
        bundle.setClassLoader(CameraDetailFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("camera_id")) {
            String value = bundle.getString("camera_id");
            // A key that is present with a null value is rejected, not treated as absent.
            if (value == null) {
                throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
            }
            args.values.put("camera_id", value);
        } else {
            // camera_id has no default, so a bundle without it throws.
            throw new IllegalArgumentException("Required argument \"camera_id\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("p_cause")) {
            String value = bundle.getString("p_cause");
            if (value == null) {
                throw new IllegalArgumentException("Argument \"p_cause\" is marked as non-null but was passed a null value.");
            }
            args.values.put("p_cause", value);
        } else {
            // Without p_cause, a fixed cause string is stored. p_cause_category likewise defaults
            // to "pay".
            args.values.put("p_cause", "样图页_内购_会员");
        }
        if (bundle.containsKey("p_cause_category")) {
            String value = bundle.getString("p_cause_category");
            if (value == null) {
                throw new IllegalArgumentException("Argument \"p_cause_category\" is marked as non-null but was passed a null value.");
            }
            args.values.put("p_cause_category", value);
        } else {
            args.values.put("p_cause_category", "pay");
        }
        return args;
    }

    public final String getCameraId() {
        // An unchecked cast on the raw map.
        return (String) this.values.get("camera_id");
    }

    public final String getPCause() {
        return (String) this.values.get("p_cause");
    }

    public final String getPCauseCategory() {
        return (String) this.values.get("p_cause_category");
    }

    @NonNull
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // For args built by fromBundle all three keys are present, so fromBundle(toBundle()) gives
        // equal args.
        if (this.values.containsKey("camera_id")) {
            bundle.putString("camera_id", (String) this.values.get("camera_id"));
        }
        if (this.values.containsKey("p_cause")) {
            bundle.putString("p_cause", (String) this.values.get("p_cause"));
        }
        if (this.values.containsKey("p_cause_category")) {
            bundle.putString("p_cause_category", (String) this.values.get("p_cause_category"));
        }
        return bundle;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals this one.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        return this.values.equals(((CameraDetailFragmentArgs) object).values);
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "CameraDetailFragmentArgs" + this.values;
    }
}
