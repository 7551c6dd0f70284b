/*
 * Wraps the one argument of the record-to-unlock dialog, a non-null camera id. fromBundle
 * validates and copies it into a private map, and getCameraId and toBundle read it back. Because
 * the constructor is private and fromBundle throws instead of returning partial data, every
 * instance holds a camera id.
 */
package com.prilaren.camcorder.preview;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of the record-to-unlock dialog.
 */
public class RecordToUnlockFragmentArgs implements NavArgs {
    /**
     * Name-to-value map of arguments; after fromBundle it holds only camera_id.
     */
    public final HashMap values;

    private RecordToUnlockFragmentArgs() {
        this.values = new HashMap();
    }

    @NonNull
    public static RecordToUnlockFragmentArgs fromBundle(@NonNull Bundle bundle) {
        RecordToUnlockFragmentArgs args = new RecordToUnlockFragmentArgs();
        // Sets the Bundle's class loader to this class's loader before any key is looked up in it.
        bundle.setClassLoader(RecordToUnlockFragmentArgs.class.getClassLoader());
        // camera_id has no fallback: a missing key or a null string each end in
        // IllegalArgumentException, so callers must always pass it.
        if (bundle.containsKey("camera_id")) {
            String value = bundle.getString("camera_id");
            if (value == null) {
                throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
            }
            args.values.put("camera_id", value);
        } else {
            throw new IllegalArgumentException("Required argument \"camera_id\" is missing and does not have an android:defaultValue");
        }
        return args;
    }

    public final String getCameraId() {
        return (String) this.values.get("camera_id");
    }

    /**
     * Produces a new Bundle each time; modifying it does not affect this object.
     */
    @NonNull
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.values.containsKey("camera_id")) {
            bundle.putString("camera_id", (String) this.values.get("camera_id"));
        }
        return bundle;
    }

    /**
     * Compares only the stored values, so two instances built from Bundles with the same camera_id
     * are equal even if the Bundles held other keys.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        return this.values.equals(((RecordToUnlockFragmentArgs) object).values);
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "RecordToUnlockFragmentArgs" + this.values;
    }
}
