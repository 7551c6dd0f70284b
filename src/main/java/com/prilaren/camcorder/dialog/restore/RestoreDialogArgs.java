/*
 * Carries one boolean navigation argument, is_auto, for the restore dialog. fromBundle reads it
 * from a Bundle into a key map, getIsAuto unboxes it, and toBundle writes it back, so a round trip
 * keeps the value. Equality and hashing depend only on that flag.
 */
package com.prilaren.camcorder.dialog.restore;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of the RestoreDialog; the private constructor means instances come only from fromBundle,
 * which always fills "is_auto" (false when absent).
 */
public class RestoreDialogArgs implements NavArgs {
    public final HashMap values;

    private RestoreDialogArgs() {
        this.values = new HashMap();
    }

    @NonNull
    public static RestoreDialogArgs fromBundle(@NonNull Bundle bundle) {
        RestoreDialogArgs args = new RestoreDialogArgs();
        // The class loader is set on the incoming bundle before any key is read from it.
        bundle.setClassLoader(RestoreDialogArgs.class.getClassLoader());
        if (bundle.containsKey("is_auto")) {
            args.values.put("is_auto", Boolean.valueOf(bundle.getBoolean("is_auto")));
        } else {
            args.values.put("is_auto", Boolean.valueOf(false));
        }
        return args;
    }

    public final boolean getIsAuto() {
        // Unboxes without a null check, so it relies on fromBundle having put the key.
        return ((Boolean) this.values.get("is_auto")).booleanValue();
    }

    @NonNull
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Since fromBundle always fills the key, the else branch runs only if the public map lost
        // it afterwards.
        if (this.values.containsKey("is_auto")) {
            bundle.putBoolean("is_auto", getIsAuto());
        } else {
            bundle.putBoolean("is_auto", false);
        }
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        RestoreDialogArgs that = (RestoreDialogArgs) obj;
        return this.values.containsKey("is_auto") == that.values.containsKey("is_auto") && getIsAuto() == that.getIsAuto();
    }

    @Override
    public final int hashCode() {
        // This is 31 * 1 plus the flag as 1 or 0: false gives 31 and true gives 32, matching
        // equals.
        return 31 + (getIsAuto() ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "RestoreDialogArgs{is_auto=" + getIsAuto() + "}";
    }
}
