/*
 * Reads and writes the import trial page's two required arguments, both as strings. fromBundle
 * checks camera_id first and then need_times; it throws on the first one that is absent or null
 * and otherwise stores both in a private map. The getters and toBundle read that map, so an
 * instance built from a valid Bundle writes the same two keys back, and
 * ImportTrialTimeLackFragmentArgs read from such a Bundle equals the original.
 */
package com.prilaren.camcorder.preview.trialTimesLack;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of the import trial page: the camera and how many trial uses the import needs.
 */
public class ImportTrialTimeLackFragmentArgs implements NavArgs {
    /**
     * After fromBundle it holds exactly camera_id and need_times.
     */
    public final HashMap values;

    private ImportTrialTimeLackFragmentArgs() {
        this.values = new HashMap();
    }

    @NonNull
    public static ImportTrialTimeLackFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ImportTrialTimeLackFragmentArgs args = new ImportTrialTimeLackFragmentArgs();
        // Sets this class's class loader on the Bundle before its values are read.
        bundle.setClassLoader(ImportTrialTimeLackFragmentArgs.class.getClassLoader());
        // camera_id has no default; an absent key and a null value both throw, with different
        // messages.
        if (bundle.containsKey("camera_id")) {
            String value = bundle.getString("camera_id");
            if (value == null) {
                throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
            }
            args.values.put("camera_id", value);
        } else {
            throw new IllegalArgumentException("Required argument \"camera_id\" is missing and does not have an android:defaultValue");
        }
        // Checked only after camera_id succeeds, so a Bundle missing both reports camera_id. Like
        // camera_id, need_times has no default.
        if (bundle.containsKey("need_times")) {
            String value = bundle.getString("need_times");
            if (value == null) {
                throw new IllegalArgumentException("Argument \"need_times\" is marked as non-null but was passed a null value.");
            }
            args.values.put("need_times", value);
        } else {
            throw new IllegalArgumentException("Required argument \"need_times\" is missing and does not have an android:defaultValue");
        }
        return args;
    }

    public final String getCameraId() {
        return (String) this.values.get("camera_id");
    }

    /**
     * Returns the raw string; any conversion to a number is left to the caller.
     */
    public final String getNeedTimes() {
        return (String) this.values.get("need_times");
    }

    /**
     * Both containsKey checks always pass for instances from fromBundle, which stores both keys or
     * throws.
     */
    @NonNull
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.values.containsKey("camera_id")) {
            bundle.putString("camera_id", (String) this.values.get("camera_id"));
        }
        if (this.values.containsKey("need_times")) {
            bundle.putString("need_times", (String) this.values.get("need_times"));
        }
        return bundle;
    }

    /**
     * Equality and hashCode depend only on the stored map, so instances read from Bundles with the
     * same two strings are interchangeable.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        return this.values.equals(((ImportTrialTimeLackFragmentArgs) object).values);
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "ImportTrialTimeLackFragmentArgs" + this.values;
    }
}
