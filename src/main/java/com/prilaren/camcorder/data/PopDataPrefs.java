/*
 * Singleton PrefsStore over the "pop_data" preference file that holds per-camera and per-skin
 * flags and a record-success count. Each per-id flag key is a fixed prefix with the id appended,
 * so cameraId "7" gives "has_used_camera7".
 */
package com.prilaren.camcorder.data;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PopDataPrefs extends PrefsStore {
    @NotNull
    public static final com.prilaren.camcorder.data.PopDataPrefs INSTANCE;

    @NotNull
    @Override
    public String getPrefName() {
        return "pop_data";
    }

    public final int getRecordSuccessCount() {
        // Reads 0 until something stores a value under record_success.
        return this.getInt("record_success", 0);
    }

    public final void markCameraUsed(@NotNull String cameraId) {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        this.putBoolean("has_used_camera" + cameraId, true);
    }

    public final boolean hasGotoDemo(@NotNull String cameraId) {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        return this.getBoolean("has_goto_demo"+ cameraId, false);
    }

    public final boolean hasPlayedCameraPreview(@NotNull String cameraId) {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        return this.getBoolean("has_play_camera_preview" + cameraId, false);
    }

    public final boolean hasPlayedSkinPreview(@NotNull String skinId) {
        Intrinsics.checkNotNullParameter(skinId, "skinId");
        return this.getBoolean("has_play_camera_preview" + skinId, false);
    }

    static {
        // Created once during class initialisation, so INSTANCE is ready on first use of the
        // class.
        com.prilaren.camcorder.data.PopDataPrefs instance = new com.prilaren.camcorder.data.PopDataPrefs();
        INSTANCE = instance;
    }
}
