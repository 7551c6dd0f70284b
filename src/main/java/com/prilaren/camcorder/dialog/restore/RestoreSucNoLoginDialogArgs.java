/*
 * Holds the check_twice flag handed to the success-no-login dialog. fromBundle copies it from the
 * navigation Bundle into a key map, getCheckTwice reads it back, and toBundle rebuilds a Bundle,
 * so a value survives a round trip unchanged. equals, hashCode and toString each go through that
 * one flag.
 */
package com.prilaren.camcorder.dialog.restore;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of the RestoreSucNoLoginDialog; the private constructor means instances come only from fromBundle,
 * which always fills "check_twice" (false when absent).
 */
public class RestoreSucNoLoginDialogArgs implements NavArgs {
    public final HashMap values;

    private RestoreSucNoLoginDialogArgs() {
        this.values = new HashMap();
    }

    @NonNull
    public static RestoreSucNoLoginDialogArgs fromBundle(@NonNull Bundle bundle) {
        RestoreSucNoLoginDialogArgs args = new RestoreSucNoLoginDialogArgs();
        // The bundle passed in is changed here: its class loader is set before containsKey and
        // getBoolean run.
        bundle.setClassLoader(RestoreSucNoLoginDialogArgs.class.getClassLoader());
        if (bundle.containsKey("check_twice")) {
            args.values.put("check_twice", Boolean.valueOf(bundle.getBoolean("check_twice")));
        } else {
            args.values.put("check_twice", Boolean.valueOf(false));
        }
        return args;
    }

    public final boolean getCheckTwice() {
        // The cast and unboxing assume the key exists, which fromBundle guarantees unless the
        // public map is later altered.
        return ((Boolean) this.values.get("check_twice")).booleanValue();
    }

    @NonNull
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.values.containsKey("check_twice")) {
            bundle.putBoolean("check_twice", getCheckTwice());
        } else {
            bundle.putBoolean("check_twice", false);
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
        RestoreSucNoLoginDialogArgs that = (RestoreSucNoLoginDialogArgs) obj;
        // Because fromBundle always fills the key, the presence test matches on both sides and the
        // result comes down to the two flags.
        return this.values.containsKey("check_twice") == that.values.containsKey("check_twice") && getCheckTwice() == that.getCheckTwice();
    }

    @Override
    public final int hashCode() {
        // A true flag gives 32 and a false flag gives 31.
        return 31 + (getCheckTwice() ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "RestoreSucNoLoginDialogArgs{check_twice=" + getCheckTwice() + "}";
    }
}
