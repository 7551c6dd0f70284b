package com.prilaren.camcorder.data

import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.skin.Skin

/**
 * Singleton over the "app_data" file. Its getters return defaults for keys that were never
 * written.
 */
object AppDataPrefs : PrefsStore() {
    @JvmField
    var autoSaveDefault = true
    @JvmField
    var firstRun = false
    @JvmField
    var permissionGranted = false

    /**
     * The store itself, under the names its callers read it by.
     */
    @JvmField
    val prefs: PrefsStore = this
    @JvmField
    val store: PrefsStore = this

    override fun getPrefName(): String = "app_data"

    /** Marks the install's first run (launch_time 1, as CamApp counts it), which holds back the update dialogs. */
    fun onFirstLaunch() {
        if (launchTime <= 1) firstRun = true
    }

    val lastCameraId: String
        get() = getString("last_camera", AnalogCamera.defaultCamera.id)

    val lastSkinId: String
        get() {
            val currentVersion = getInt("app_current_version", 0)
            val installVersion = getInt("app_install_version", 0)
            // A fresh install (same current and install version) starts with skin02.
            val fallbackSkin = if (currentVersion == installVersion) "skin02" else Skin.defaultSkin.id
            return getString("last_skin", fallbackSkin)
        }

    val launchTime: Int
        get() = getInt("launch_time", 0)

    /**
     * The permission type itself is the key, so it shares one namespace with keys such as
     * launch_time.
     */
    fun isPermissionRecorded(permissionType: String): Boolean = getBoolean(permissionType, false)

    /**
     * Defaults to true when never written.
     */
    fun isIaAutoSave(): Boolean = getBoolean("ia_auto_save", true)
}
