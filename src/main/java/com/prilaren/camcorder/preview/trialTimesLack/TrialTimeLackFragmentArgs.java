/*
 * Reads and writes the trial-lack page's arguments: a required camera id and an optional cause
 * category. fromBundle rejects a missing or null camera id. When p_cause_category is absent, it
 * stores "pay" in the map itself, so getPCauseCategory never returns null on an instance from
 * fromBundle. toBundle then always writes both keys, which means a Bundle that lacked the category
 * comes back with "pay" set explicitly.
 */
package com.prilaren.camcorder.preview.trialTimesLack;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of the page shown when a camera has no trial uses left.
 */
public class TrialTimeLackFragmentArgs implements NavArgs {
    /**
     * After fromBundle it always holds both camera_id and p_cause_category.
     */
    public final HashMap values;

    private TrialTimeLackFragmentArgs() {
        this.values = new HashMap();
    }

    @NonNull
    public static TrialTimeLackFragmentArgs fromBundle(@NonNull Bundle bundle) {
        TrialTimeLackFragmentArgs args = new TrialTimeLackFragmentArgs();
        // Sets this class's class loader on the Bundle before any value is read.
        bundle.setClassLoader(TrialTimeLackFragmentArgs.class.getClassLoader());
        // camera_id has no default: a missing key or null value throws IllegalArgumentException.
        if (bundle.containsKey("camera_id")) {
            String value = bundle.getString("camera_id");
            if (value == null) {
                throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
            }
            args.values.put("camera_id", value);
        } else {
            throw new IllegalArgumentException("Required argument \"camera_id\" is missing and does not have an android:defaultValue");
        }
        // A present key must not be null, but an absent key is allowed and falls back below.
        if (bundle.containsKey("p_cause_category")) {
            String value = bundle.getString("p_cause_category");
            if (value == null) {
                throw new IllegalArgumentException("Argument \"p_cause_category\" is marked as non-null but was passed a null value.");
            }
            args.values.put("p_cause_category", value);
        } else {
            // The default is stored here at read time, unlike the Directions classes, which fill
            // defaults only when building a Bundle.
            args.values.put("p_cause_category", "pay");
        }
        return args;
    }

    public final String getCameraId() {
        return (String) this.values.get("camera_id");
    }

    public final String getPCauseCategory() {
        return (String) this.values.get("p_cause_category");
    }

    /**
     * For an instance from fromBundle both checks pass. Example: input with only camera_id "a"
     * gives output with camera_id "a" and p_cause_category "pay".
     */
    @NonNull
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.values.containsKey("camera_id")) {
            bundle.putString("camera_id", (String) this.values.get("camera_id"));
        }
        if (this.values.containsKey("p_cause_category")) {
            bundle.putString("p_cause_category", (String) this.values.get("p_cause_category"));
        }
        return bundle;
    }

    /**
     * Compares the stored map, which already includes the default, so reading Bundles with no
     * category and with "pay" gives equal instances.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        return this.values.equals(((TrialTimeLackFragmentArgs) object).values);
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "TrialTimeLackFragmentArgs" + this.values;
    }
}
