package com.prilaren.camcorder.data;

import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.skin.Skin;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton over the "app_data" file. Its getters return defaults for keys that were never
 * written.
 */
public final class AppDataPrefs extends com.prilaren.camcorder.data.PrefsStore {
    @NotNull
    public static final com.prilaren.camcorder.data.AppDataPrefs INSTANCE;
    public static boolean autoSaveDefault;
    public static boolean firstRun;
    public static boolean permissionGranted;

    @NotNull
    @Override
    public String getPrefName() {
        return "app_data";
    }

    @NotNull
    public final String getLastCameraId() {
        String defaultId = AnalogCamera.Companion.getDefaultCamera().getId();
        Intrinsics.checkNotNullExpressionValue(defaultId, "getId(...)");
        String var1 = this.getString("last_camera", defaultId);
        return var1;
    }

    @NotNull
    public final String getLastSkinId() {
        String fallbackSkin;
        int i = 0;
        int currentVersion = this.getInt("app_current_version", 0);
        int installVersion = this.getInt("app_install_version", 0);

        // A fresh install (same current and install version) starts with skin02.
        if(currentVersion == installVersion){
            i = 1;
        }

        if (i != 0) {
            fallbackSkin = "skin02";
        } else {
            String defaultSkinId = Skin.Companion.getDefaultSkin().getId();
            Intrinsics.checkNotNullExpressionValue(defaultSkinId, "getId(...)");
            fallbackSkin = defaultSkinId;
        }
        String skinId = this.getString(
                "last_skin", fallbackSkin);
        return skinId;
    }

    public final int getLaunchTime() {
        return this.getInt("launch_time", 0);
    }

    /**
     * The permission type itself is the key, so it shares one namespace with keys such as
     * launch_time.
     */
    public final boolean isPermissionRecorded(@NotNull String permissionType) {
        Intrinsics.checkNotNullParameter(permissionType, "permissionType");
        return this.getBoolean(permissionType, false);
    }

    /**
     * Defaults to true when never written.
     */
    public final boolean isIaAutoSave() {
        return this.getBoolean("ia_auto_save", true);
    }

    static {
        com.prilaren.camcorder.data.AppDataPrefs instance = new com.prilaren.camcorder.data.AppDataPrefs();
        INSTANCE = instance;
        AnalogCamera.Companion.getDefaultCamera().getId();
        autoSaveDefault = true;
    }
}
