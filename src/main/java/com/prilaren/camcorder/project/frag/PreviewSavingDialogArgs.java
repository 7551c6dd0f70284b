/*
 * Reads the saving dialog's one argument out of a navigation Bundle and holds it in the values map
 * under project_ids, the same key the directions classes of this package write. Equality, hashing
 * and text all go through getProjectIds, so they compare array contents, not array identity.
 */
package com.prilaren.camcorder.project.frag;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Arguments of the preview saving dialog: the ids of the projects to save. Instances come only from
 * fromBundle.
 */
public class PreviewSavingDialogArgs implements NavArgs {
    public final HashMap values = new HashMap();

    private PreviewSavingDialogArgs() {
    }

    @NonNull
    public static PreviewSavingDialogArgs fromBundle(@NonNull Bundle bundle) {
        PreviewSavingDialogArgs result = new PreviewSavingDialogArgs();
        // Set before any read, so values unparcelled from the bundle resolve against this app's
        // classes.
        bundle.setClassLoader(PreviewSavingDialogArgs.class.getClassLoader());
        // project_ids is required and has no default.
        if (bundle.containsKey("project_ids")) {
            long[] projectIds = bundle.getLongArray("project_ids");
            if (projectIds == null) {
                throw new IllegalArgumentException("Argument \"project_ids\" is marked as non-null but was passed a null value.");
            }
            result.values.put("project_ids", projectIds);
            return result;
        }
        throw new IllegalArgumentException("Required argument \"project_ids\" is missing and does not have an android:defaultValue");
    }

    @NonNull
    public final long[] getProjectIds() {
        // Returns the array held in the map itself, not a copy; changing its elements changes what
        // equals and hashCode see.
        return (long[]) this.values.get("project_ids");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PreviewSavingDialogArgs that = (PreviewSavingDialogArgs) obj;
        if (this.values.containsKey("project_ids") != that.values.containsKey("project_ids")) {
            return false;
        }
        return Arrays.equals(getProjectIds(), that.getProjectIds());
    }

    @Override
    public final int hashCode() {
        // Example: ids {5} give Arrays.hashCode 31 * 1 + 5 = 36, so the result is 67.
        return 31 + Arrays.hashCode(getProjectIds());
    }

    @Override
    public final String toString() {
        return "PreviewSavingDialogArgs{projectIds=" + Arrays.toString(getProjectIds()) + "}";
    }
}
