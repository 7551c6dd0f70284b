package com.prilaren.camcorder.skin

import android.support.v4.media.B
import app.versioning.ConfigUpdater
import app.download.DownloadManagerHolder
import app.download.DownloadStatus
import com.prilaren.camcorder.helper.NetworkStateMonitor
import com.prilaren.camcorder.model.skin.Skin
import com.prilaren.camcorder.model.skin.SkinConfig
import paths.ExportPathConfig
import util.downloadFile

class SkinConfigRepository : ConfigUpdater() {

    companion object {
        const val CONFIG_DIR_NAME = "skin_config"
        const val CONFIG_FILE_NAME = "skin_config.json"
        var skinConfigs = listOf<SkinConfig>()
        var skinList = listOf<Skin>()
        val instance = SkinConfigRepository()

        /**
         * The path is joined without a separator: res "abc" gives skinDir + "abc", and its archive
         * gives skinDir + "abc.zip".
         */
        fun resolveSkinPath(skinRes: String): String {
            return "${ExportPathConfig.skinDir}${skinRes}"
        }

        fun findSkin(id: String): Skin {
            for (skinConfig in skinConfigs) {
                for (skin in skinConfig.skinList) {
                    if (skin.id == id) {
                        return skin
                    }
                }
            }
            // Never returns null: an unknown id falls back to the default config's first skin.
            return SkinConfig.getDefaultSkinConfig().skinList[0]
        }

        fun findSkinConfig(id: String): SkinConfig {
            for (skinConfig in skinConfigs) {
                for (skin in skinConfig.skinList) {
                    if (skin.id == id) {
                        return skinConfig
                    }
                }
            }
            return SkinConfig.getDefaultSkinConfig()
        }

        fun updateDownloadState(skin: Skin) {
            // A download already in progress keeps its state so it is not overwritten.
            if (skin.downloadState == DownloadStatus.ING) {
                return
            }
            // A skin with no res needs no download and always counts as downloaded.
            val isDownloaded = if (skin.res.isEmpty()) {
                true
            } else {
                val plistRes = skin.res[0]
                val modelRes = plistRes
                val modelPath = SkinConfigRepository.resolveSkinPath(modelRes)
                val downloadedPath = SkinConfigRepository.resolveSkinPath("$modelRes.zip")
                modelPath.B() && !downloadedPath.B()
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

    suspend fun downloadSkin(skin: Skin): Boolean {
        // Unless the skin is already downloading, empty res becomes SUCCESS here and returns
        // before res[0] is read.
        updateDownloadState(skin)
        if (skin.downloadState == DownloadStatus.SUCCESS) {
            return true
        }
        val skinRes = skin.res[0]
        val resZip = "$skinRes.zip"
        // For res "abc", this fetches "camera/skin_data/abc.zip" into skinDir + "abc.zip".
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
