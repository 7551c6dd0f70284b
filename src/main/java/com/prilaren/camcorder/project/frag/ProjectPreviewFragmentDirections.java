/*
 * Builds the two navigation actions that leave the project preview screen. One goes to frame
 * capture with a video path, its length and a start time; the other goes to the preview saving
 * dialog with project ids. Each action keeps its arguments in a values map and copies them into a
 * fresh Bundle. The keys used are the ones ProjectCaptureFragmentArgs and PreviewSavingDialogArgs
 * read, so the key strings on both sides must stay identical.
 */
package com.prilaren.camcorder.project.frag;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.Arrays;
import java.util.HashMap;

public class ProjectPreviewFragmentDirections {

    /**
     * Holder of static factories only; it is never instantiated.
     */
    private ProjectPreviewFragmentDirections() {
    }

    @NonNull
    public static ActionProjectPreviewFragmentToProjectCaptureFragment actionProjectPreviewFragmentToProjectCaptureFragment(@NonNull String videoPath, long maxDuration, long platTime) {
        return new ActionProjectPreviewFragmentToProjectCaptureFragment(videoPath, maxDuration, platTime);
    }

    @NonNull
    public static ActionProjectPreviewFragmentToPreviewSavingDialog actionProjectPreviewFragmentToPreviewSavingDialog(@NonNull long[] projectIds) {
        return new ActionProjectPreviewFragmentToPreviewSavingDialog(projectIds);
    }

    /**
     * Opens the saving dialog for the given project ids.
     */
    public static class ActionProjectPreviewFragmentToPreviewSavingDialog implements NavDirections {

        public final HashMap values = new HashMap();

        /**
         * The null check runs before anything is stored, so a rejected call leaves no half-built
         * action.
         */
        public ActionProjectPreviewFragmentToPreviewSavingDialog(@NonNull long[] projectIds) {
            if (projectIds == null) {
                throw new IllegalArgumentException("Argument \"project_ids\" is marked as non-null but was passed a null value.");
            }
            this.values.put("project_ids", projectIds);
        }

        @NonNull
        public final long[] getProjectIds() {
            return (long[]) this.values.get("project_ids");
        }

        @Override
        public final int getActionId() {
            return R.id.action_projectPreviewFragment_to_previewSavingDialog;
        }

        @NonNull
        @Override
        public final Bundle getArguments() {
            // A new Bundle is built on every call, so edits to a returned bundle do not reach the
            // action's values.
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
            ActionProjectPreviewFragmentToPreviewSavingDialog that = (ActionProjectPreviewFragmentToPreviewSavingDialog) obj;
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
            // Mixes the array contents with the action id. For ids {1, 2}, Arrays.hashCode is (31
            // + 1) * 31 + 2 = 994, then (994 + 31) * 31 = 31775, plus the action id.
            return (Arrays.hashCode(getProjectIds()) + 31) * 31 + getActionId();
        }

        @Override
        public final String toString() {
            return "ActionProjectPreviewFragmentToPreviewSavingDialog(actionId=" + getActionId() + "){projectIds=" + Arrays.toString(getProjectIds()) + "}";
        }
    }

    /**
     * Opens frame capture for a video, at the given playback time.
     */
    public static class ActionProjectPreviewFragmentToProjectCaptureFragment implements NavDirections {

        /**
         * Boxed argument values by key, read back through the typed getters below.
         */
        public final HashMap values = new HashMap();

        public ActionProjectPreviewFragmentToProjectCaptureFragment(@NonNull String videoPath, long maxDuration, long platTime) {
            if (videoPath == null) {
                throw new IllegalArgumentException("Argument \"videoPath\" is marked as non-null but was passed a null value.");
            }
            this.values.put("videoPath", videoPath);
            // The longs are boxed to Long here, so the getters' casts and unboxing always find a
            // value.
            this.values.put("maxDuration", maxDuration);
            this.values.put("platTime", platTime);
        }

        @NonNull
        public final String getVideoPath() {
            return (String) this.values.get("videoPath");
        }

        public final long getMaxDuration() {
            return (Long) this.values.get("maxDuration");
        }

        public final long getPlatTime() {
            return (Long) this.values.get("platTime");
        }

        @Override
        public final int getActionId() {
            return R.id.action_projectPreviewFragment_to_projectCaptureFragment;
        }

        @NonNull
        @Override
        public final Bundle getArguments() {
            // Each key is copied only if present; the constructor fills all three, so in practice
            // the bundle always has them.
            Bundle bundle = new Bundle();
            if (this.values.containsKey("videoPath")) {
                bundle.putString("videoPath", getVideoPath());
            }
            if (this.values.containsKey("maxDuration")) {
                bundle.putLong("maxDuration", getMaxDuration());
            }
            if (this.values.containsKey("platTime")) {
                bundle.putLong("platTime", getPlatTime());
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
            ActionProjectPreviewFragmentToProjectCaptureFragment that = (ActionProjectPreviewFragmentToProjectCaptureFragment) obj;
            // The path is compared by String content, and both times and the action id by value,
            // so two actions for the same file at different start times are unequal.
            if (getVideoPath() == null ? that.getVideoPath() != null : !getVideoPath().equals(that.getVideoPath())) {
                return false;
            }
            return getMaxDuration() == that.getMaxDuration() && getPlatTime() == that.getPlatTime()
                    && getActionId() == that.getActionId();
        }

        @Override
        public final int hashCode() {
            int result = 31 + (getVideoPath() != null ? getVideoPath().hashCode() : 0);
            // Long.hashCode XORs the upper and lower halves, so a maxDuration of 60000 contributes
            // 60000 and a platTime of 0 contributes 0.
            result = result * 31 + Long.hashCode(getMaxDuration());
            result = result * 31 + Long.hashCode(getPlatTime());
            return result * 31 + getActionId();
        }

        @Override
        public final String toString() {
            return "ActionProjectPreviewFragmentToProjectCaptureFragment(actionId=" + getActionId() + "){videoPath="
                    + getVideoPath() + ", maxDuration=" + getMaxDuration() + ", platTime=" + getPlatTime() + "}";
        }
    }
}
