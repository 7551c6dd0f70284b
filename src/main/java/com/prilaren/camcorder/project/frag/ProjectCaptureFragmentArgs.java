/*
 * Unpacks the capture screen's three arguments from a navigation Bundle and keeps them boxed in
 * the values map. It reads the keys videoPath, maxDuration and platTime, which the preview
 * screen's direction writes. fromBundle fills every key, so the typed getters below can cast and
 * unbox without meeting null. equals, hashCode and toString read only through those getters.
 */
package com.prilaren.camcorder.project.frag;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of the frame capture screen: the video, its length in ms and the playback time to open
 * at. Instances come only from fromBundle.
 */
public class ProjectCaptureFragmentArgs implements NavArgs {
    public final HashMap values = new HashMap();

    private ProjectCaptureFragmentArgs() {
    }

    @NonNull
    public static ProjectCaptureFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ProjectCaptureFragmentArgs result = new ProjectCaptureFragmentArgs();
        // Done before the first read, so parcelled values resolve with this app's class loader.
        bundle.setClassLoader(ProjectCaptureFragmentArgs.class.getClassLoader());
        // videoPath is required; the two times default to 0.
        if (!bundle.containsKey("videoPath")) {
            throw new IllegalArgumentException("Required argument \"videoPath\" is missing and does not have an android:defaultValue");
        }
        String videoPath = bundle.getString("videoPath");
        // Passing containsKey does not rule out a stored null, hence this second check.
        if (videoPath == null) {
            throw new IllegalArgumentException("Argument \"videoPath\" is marked as non-null but was passed a null value.");
        }
        result.values.put("videoPath", videoPath);
        // Absent keys are stored as a boxed 0 rather than left out, so the unboxing in
        // getMaxDuration and getPlatTime never meets null.
        result.values.put("maxDuration", bundle.containsKey("maxDuration") ? bundle.getLong("maxDuration") : 0L);
        result.values.put("platTime", bundle.containsKey("platTime") ? bundle.getLong("platTime") : 0L);
        return result;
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
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ProjectCaptureFragmentArgs that = (ProjectCaptureFragmentArgs) obj;
        // videoPath cannot be null after fromBundle, but the null branch still gives a defined
        // answer for every pair of paths.
        if (getVideoPath() == null ? that.getVideoPath() != null : !getVideoPath().equals(that.getVideoPath())) {
            return false;
        }
        return getMaxDuration() == that.getMaxDuration() && getPlatTime() == that.getPlatTime();
    }

    @Override
    public final int hashCode() {
        int result = 31 + (getVideoPath() != null ? getVideoPath().hashCode() : 0);
        // Long.hashCode folds the high and low 32 bits with XOR, so a maxDuration of 5000 adds
        // 5000 at this step.
        result = result * 31 + Long.hashCode(getMaxDuration());
        return result * 31 + Long.hashCode(getPlatTime());
    }

    @Override
    public final String toString() {
        return "ProjectCaptureFragmentArgs{videoPath=" + getVideoPath() + ", maxDuration=" + getMaxDuration()
                + ", platTime=" + getPlatTime() + "}";
    }
}
