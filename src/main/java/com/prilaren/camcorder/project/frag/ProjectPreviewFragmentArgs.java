/*
 * Reads a fragment's navigation arguments out of a Bundle into a map keyed by argument name and
 * exposes them through typed getters. The constructor is private, so fromBundle is the only way to
 * build an instance. It fills a default start index and throws IllegalArgumentException when the
 * media or project id array is missing or null. The getters cast the stored values back, so the
 * keys written in fromBundle and read by the getters must match exactly.
 */
package com.prilaren.camcorder.project.frag;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.prilaren.camcorder.exoplayer.PreviewItem;

import java.util.Arrays;
import java.util.HashMap;

public class ProjectPreviewFragmentArgs implements NavArgs {
    /**
     * Holds an Integer under start_index, a PreviewItem[] under medias and a long[] under
     * project_ids; the getters cast to exactly these types.
     */
    public final HashMap values = new HashMap<>();

    private ProjectPreviewFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static ProjectPreviewFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ProjectPreviewFragmentArgs __result = new ProjectPreviewFragmentArgs();
        // Setting the class loader lets the Parcelable elements of medias, such as PreviewItem, be
        // unmarshalled when the array is read.
        bundle.setClassLoader(ProjectPreviewFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("start_index")) {
            int startIndex = bundle.getInt("start_index");
            __result.values.put("start_index", startIndex);
        } else {
            // An absent start index defaults to 0, the first item.
            __result.values.put("start_index", 0);
        }
        if (bundle.containsKey("medias")) {
            PreviewItem[] medias = null;
            // getParcelableArray returns a Parcelable[], which cannot be cast to PreviewItem[].
            // Copying it into a new PreviewItem[] gives a typed array, and System.arraycopy throws
            // ArrayStoreException if any element is not a PreviewItem.
            Parcelable[] __array = bundle.getParcelableArray("medias");
            if (__array != null) {
                medias = new PreviewItem[__array.length];
                System.arraycopy(__array, 0, medias, 0, __array.length);
            }
            // A key that is present but holds null fails just as a missing key does.
            if (medias == null) {
                throw new IllegalArgumentException("Argument \"medias\" is marked as non-null but was passed a null value.");
            }
            __result.values.put("medias", medias);
        } else {
            throw new IllegalArgumentException("Required argument \"medias\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("project_ids")) {
            long[] projectIds;
            projectIds = bundle.getLongArray("project_ids");
            if (projectIds == null) {
                throw new IllegalArgumentException("Argument \"project_ids\" is marked as non-null but was passed a null value.");
            }
            __result.values.put("project_ids", projectIds);
        } else {
            throw new IllegalArgumentException("Required argument \"project_ids\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public final int getStartIndex() {
        // fromBundle always stores start_index, so the unboxing here finds a value.
        return (Integer) values.get("start_index");
    }

    public final PreviewItem[] getMedias() {
        return (PreviewItem[]) values.get("medias");
    }

    public final long[] getProjectIds() {
        return (long[]) values.get("project_ids");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ProjectPreviewFragmentArgs that = (ProjectPreviewFragmentArgs) object;
        // The key checks come before the value comparisons so that both objects hold the same set
        // of arguments.
        if (values.containsKey("start_index") != that.values.containsKey("start_index")) {
            return false;
        }
        if (getStartIndex() != that.getStartIndex()) {
            return false;
        }
        if (values.containsKey("medias") != that.values.containsKey("medias")) {
            return false;
        }
        if (getMedias() != null ? !getMedias().equals(that.getMedias()) : that.getMedias() != null) {
            return false;
        }
        if (values.containsKey("project_ids") != that.values.containsKey("project_ids")) {
            return false;
        }
        if (getProjectIds() != null ? !getProjectIds().equals(that.getProjectIds()) : that.getProjectIds() != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 1;
        // For start index 2 with array hashes m and p, the result is ((31 + 2) * 31 + m) * 31 + p.
        // Arrays.hashCode returns 0 for a null array.
        result = 31 * result + getStartIndex();
        result = 31 * result + Arrays.hashCode(getMedias());
        result = 31 * result + Arrays.hashCode(getProjectIds());
        return result;
    }

    @Override
    public final String toString() {
        return "ProjectPreviewFragmentArgs{"
                + "startIndex=" + getStartIndex()
                + ", medias=" + getMedias()
                + ", projectIds=" + getProjectIds()
                + "}";
    }

}
