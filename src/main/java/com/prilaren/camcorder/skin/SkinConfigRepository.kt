/*
 * Keeps the loaded skin configs in shared companion state and looks skins up by id, falling back
 * to the default config when nothing matches. It also checks whether a skin's resources are on
 * disk and downloads the missing zip, writing the outcome into the skin's downloadState. The
 * config id and file name it hands to ConfigUpdater are the two constants below.
 */
package com.prilaren.camcorder.skin

import app.versioning.ConfigUpdater
import app.download.DownloadManagerHolder
import app.download.DownloadStatus
import com.prilaren.camcorder.helper.NetworkStateMonitor
import com.prilaren.camcorder.model.skin.Skin
import com.prilaren.camcorder.model.skin.SkinConfig
import config.ExportPathConfig
import util.downloadFile
import java.io.File

class SkinConfigRepository : ConfigUpdater() {

    companion object {
        const val CONFIG_DIR_NAME = "skin_config"
        const val CONFIG_FILE_NAME = "skin_config.json"
        /**
         * Shared by all callers through the companion; lookups scan configs in list order, so the
         * first config that holds an id wins.
         */
        var skinConfigs = listOf<SkinConfig>()
        var skinList = listOf<Skin>()
        @JvmField
        val instance = SkinConfigRepository()

        fun getConfigFile(): File = instance.getConfigFile()

        fun getConfigPath(): String = instance.getConfigPath()

        suspend fun cleanUnusedRes() = UnusedSkinResCleaner().clean()

        @JvmStatic
        fun resolveSkinPath(skinRes: String): String {
            return "${ExportPathConfig.skinDir}${skinRes}"
        }

        @JvmStatic
        fun findSkin(id: String): Skin {
            for (skinConfig in skinConfigs) {
                for (skin in skinConfig.skinList) {
                    if (skin.id == id) {
                        return skin
                    }
                }
            }
            // With no match, callers get the default config's first skin instead of null.
            return SkinConfig.defaultSkinConfig.skinList[0]
        }

        @JvmStatic
        fun findSkinConfig(id: String): SkinConfig {
            for (skinConfig in skinConfigs) {
                for (skin in skinConfig.skinList) {
                    if (skin.id == id) {
                        return skinConfig
                    }
                }
            }
            return SkinConfig.defaultSkinConfig
        }

        @JvmStatic
        fun updateDownloadState(skin: Skin) {
            // A skin that is still downloading keeps its state, because its zip may be on disk
            // mid-download and the check below would mark it FAIL.
            if (skin.downloadState == DownloadStatus.ING) {
                return
            }
            // A skin with no resources counts as downloaded; otherwise its first resource must
            // exist in the skin dir and its zip must not. Example: res[0] "a" needs skinDir+"a"
            // present and skinDir+"a.zip" absent, so a leftover zip gives FAIL.
            val isDownloaded = if (skin.res.isEmpty()) {
                true
            } else {
                val plistRes = skin.res[0]
                val modelRes = plistRes
                val modelPath = SkinConfigRepository.resolveSkinPath(modelRes)
                val downloadedPath = SkinConfigRepository.resolveSkinPath("$modelRes.zip")
                File(modelPath).exists() && !File(downloadedPath).exists()
            }
            if (isDownloaded) {
                skin.downloadState = DownloadStatus.SUCCESS
            } else {
                skin.downloadState = DownloadStatus.FAIL
            }
        }
    }

    override fun getConfigId(): String {
        return CONFIG_DIR_NAME
    }

    override fun getConfigFileName(): String {
        return CONFIG_FILE_NAME
    }

    /**
     * Returns true at once when the files are already in place; otherwise fetches res[0]+".zip"
     * from the relative remote path into the skin dir and records SUCCESS or FAIL, counting a
     * failure with NetworkStateMonitor.
     */
    suspend fun downloadSkin(skin: Skin): Boolean {
        updateDownloadState(skin)
        if (skin.downloadState == DownloadStatus.SUCCESS) {
            return true
        }
        val skinRes = skin.res[0]
        val resZip = "$skinRes.zip"
        val remoteUrl = "camera/skin_data/$resZip"
        val localPath = resolveSkinPath(resZip)
        return if (DownloadManagerHolder.manager.downloadFile(remoteUrl, localPath)) {
            skin.downloadState = DownloadStatus.SUCCESS
            true
        } else {
            skin.downloadState = DownloadStatus.FAIL
            NetworkStateMonitor.countNetworkFailure()
            false
        }
    }
}

/** The skin list and its config file: the same class under the name the start-up code uses. */
typealias SkinManager = SkinConfigRepository
