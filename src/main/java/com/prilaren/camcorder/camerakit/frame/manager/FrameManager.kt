/*
 * Keeps the camera frame list from a remotely updated config and downloads each frame's resource
 * archive on demand. framesFlow applies the version filter to every config emission and holds the
 * result in MainScope. Before the first emission it holds a list read at once from the local
 * config file, or from the encrypted asset copy if that read fails. refreshDownloadState works out
 * a frame's state from the files on disk, and downloadFrameData checks that first, so a download
 * starts only when the resource is missing.
 */
package com.prilaren.camcorder.camerakit.frame.manager

import com.fasterxml.jackson.core.type.TypeReference
import com.prilaren.camcorder.helper.NetworkStateMonitor
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.utils.EncryptShaderUtil
import com.prilaren.utils.JsonMapperHolder
import app.versioning.ConfigUpdater
import app.download.DownloadManager
import app.download.DownloadManagerHolder
import util.downloadFile
import app.download.DownloadStatus
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import config.ExportPathConfig
import app.refund.FileUtils

object FrameManager : ConfigUpdater() {
    @JvmStatic
    val instance: FrameManager get() = this

    private val frameInfoKey = "frame_info"
    private val frameInfoFileName = "frame_info_3.json"
    override fun getConfigId(): String = frameInfoKey
    override fun getConfigFileName(): String = frameInfoFileName

    /**
     * Keeps only frames whose minVersion is 28 or lower, so a frame with minVersion 29 is dropped;
     * filter builds a new list and leaves the input alone.
     */
    fun filterByMinVersion(list: List<CameraFrame>): List<CameraFrame> {
        return list.filter { it.minVersion <= 28 }.toMutableList()
    }

    /** The frame list, read again each time a newer config arrives. */
    @Suppress("UNCHECKED_CAST")
    val configFlow: Flow<List<CameraFrame>> = flow<Any?> {
        // The builder writes into this flow's collector with an empty list as its default value;
        // the cast below is unchecked, so element types are not checked at this point.
        InvalidateFlowBuilder(this@FrameManager, emptyList<CameraFrame>()).build(this)
    } as Flow<List<CameraFrame>>

    /**
     * Sharing starts eagerly, so value is usable before anyone collects. It holds the
     * synchronously read list below until the config flow emits.
     */
    val framesFlow: StateFlow<List<CameraFrame>> =
        configFlow
            .map { filterByMinVersion(it) }
            .stateIn(
                scope = MainScope(),
                started = SharingStarted.Eagerly,
                initialValue = run {
                    // 本地配置读取失败时回退到 assets 中的加密配置
                    val list: List<CameraFrame>? = try {
                        JsonMapperHolder.mapper.readValue(configFile, object : TypeReference<List<CameraFrame>>() {})
                    } catch (e: Exception) {
                        try {
                            val shaderString = EncryptShaderUtil.instance.getShaderStringFromAsset(configPath)
                            JsonMapperHolder.mapper.readValue(shaderString, object : TypeReference<List<CameraFrame>>() {})
                        } catch (e: Exception) {
                            null
                        }
                    }
                    // If both reads fail the result is an empty list, never null.
                    filterByMinVersion(list ?: emptyList())
                }
            )

    @JvmStatic
    fun findFrameById(id: String): CameraFrame? = synchronized(framesFlow.value) {
        framesFlow.value.find { it.id == id }
    }

    fun resolveFramePath(path: String): String {
        // Plain concatenation with no separator added, so the two parts must already carry the
        // separator that joins them.
        return ExportPathConfig.resourceRoot + path
    }

    /**
     * A frame whose state is ING is left as it is. A frame with no res entries counts as
     * downloaded. Example: for res[0] = "a", the folder root+"a" present and root+"a.zip" absent
     * gives SUCCESS; every other combination gives FAIL.
     */
    fun refreshDownloadState(frame: CameraFrame) {
        if (frame.downloadState == DownloadStatus.ING)
            return
        val path = frame.res.getOrNull(0)?.let {
            val path = resolveFramePath(it)
            val tmp = resolveFramePath("$it.zip")
            // 如果压缩包和文件夹同时存在,当成没下载
            File(path).exists() && !File(tmp).exists()
        } ?: true

        frame.downloadState = if (path) DownloadStatus.SUCCESS else DownloadStatus.FAIL
    }

    /**
     * The state check runs first, so a frame that is already present returns true without any
     * network call. Otherwise the state is set from the download result alone and is not read back
     * from disk.
     */
    suspend fun downloadFrameData(frame: CameraFrame): Boolean {
        refreshDownloadState(frame)
        if (frame.downloadState == DownloadStatus.SUCCESS) return true

        val cameraFrameJsonPath = frame.res[0]

        // For res[0] = "retro" this requests "camera/frame_data/retro.zip" and saves it to
        // resourceRoot + "retro.zip".
        val downloadUrl = "camera/frame_data/$cameraFrameJsonPath.zip"
        val saveFilePath = "${resolveFramePath(cameraFrameJsonPath)}.zip"

        val isSuccess = DownloadManagerHolder.manager.downloadFile(downloadUrl, saveFilePath)
        if (isSuccess) {
            frame.downloadState = DownloadStatus.SUCCESS
        } else {
            frame.downloadState = DownloadStatus.FAIL
            // Only failed downloads are reported to the network monitor.
            NetworkStateMonitor.countNetworkFailure()
        }
        return isSuccess
    }
}
