/*
 * Builds the navigation actions that leave the project screen. One goes to the project preview and
 * carries no arguments; the other goes to the preview saving dialog and carries project ids. The
 * dialog action writes its ids under project_ids, the key PreviewSavingDialogArgs.fromBundle reads
 * back on the other side.
 */
package com.prilaren.camcorder.project.frag;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.Arrays;
import java.util.HashMap;

public class ProjectFragmentDirections {

    /**
     * Only the static factories are used; no instances are made.
     */
    private ProjectFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionProjectFragmentToProjectPreviewFragment() {
        // ActionOnlyNavDirections supplies an empty argument bundle, so the destination receives
        // only the action id.
        return new ActionOnlyNavDirections(R.id.action_projectFragment_to_projectPreviewFragment);
    }

    @NonNull
    public static ActionProjectFragmentToPreviewSavingDialog actionProjectFragmentToPreviewSavingDialog(@NonNull long[] projectIds) {
        return new ActionProjectFragmentToPreviewSavingDialog(projectIds);
    }

    /**
     * Opens the saving dialog for the given project ids.
     */
    public static class ActionProjectFragmentToPreviewSavingDialog implements NavDirections {

        public final HashMap values = new HashMap();

        public ActionProjectFragmentToPreviewSavingDialog(@NonNull long[] projectIds) {
            // Checked at run time because the annotation alone does not stop a null from arriving.
            if (projectIds == null) {
                throw new IllegalArgumentException("Argument \"project_ids\" is marked as non-null but was passed a null value.");
            }
            this.values.put("project_ids", projectIds);
        }

        @NonNull
        public final long[] getProjectIds() {
            // Hands back the caller's own array; the constructor stores it without copying.
            return (long[]) this.values.get("project_ids");
        }

        @Override
        public final int getActionId() {
            return R.id.action_projectFragment_to_previewSavingDialog;
        }

        @NonNull
        @Override
        public final Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.values.containsKey("project_ids")) {
                bundle.putLongArray("project_ids", (long[]) this.values.get("project_ids"));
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
            ActionProjectFragmentToPreviewSavingDialog that = (ActionProjectFragmentToPreviewSavingDialog) obj;
            if (this.values.containsKey("project_ids") != that.values.containsKey("project_ids")) {
                return false;
            }
            if (!Arrays.equals(getProjectIds(), that.getProjectIds())) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public final int hashCode() {
            // Example: ids {5} hash to 36, giving (36 + 31) * 31 = 2077 before the action id is
            // added; an empty array hashes to 1, giving 992.
            return (Arrays.hashCode(getProjectIds()) + 31) * 31 + getActionId();
        }

        @Override
        public final String toString() {
            return "ActionProjectFragmentToPreviewSavingDialog(actionId=" + getActionId() + "){projectIds=" + Arrays.toString(getProjectIds()) + "}";
        }
    }
}
