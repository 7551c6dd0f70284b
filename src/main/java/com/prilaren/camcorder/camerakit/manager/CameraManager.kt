/*
 * Keeps the list of analog cameras: camera entries are reloaded from config whenever an
 * invalidation arrives, filtered, marked with a download status from files on disk, and published
 * as a state flow. The same on-disk check decides whether downloadCamera fetches a camera's zip,
 * and after that the camera's default frame is fetched through FrameManager.
 */
package com.prilaren.camcorder.camerakit.manager

import app.condition.ConditionMatcher
import util.downloadFile
import config.ExportPathConfig
import app.download.DownloadManagerHolder
import app.download.DownloadStatus
import app.refund.FileUtils
import app.versioning.ConfigUpdater
import com.prilaren.camcorder.camerakit.frame.manager.ChannelAdapter
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.helper.ChainedResolver
import com.prilaren.camcorder.helper.NetworkStateMonitor
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import effect.preset.PresetLoader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

object CameraManager : ConfigUpdater() {

    @JvmField
    val cameras = ArrayList<AnalogCamera>()

    @JvmField
    val cameraInfoLoader = ChainedResolver(retrofit2.ClickGuard.deviceConditions, PresetLoader.defaultConfig)

    override fun getConfigId(): String = "camera_info"
    override fun getConfigFileName(): String = "camera_info_1_5_0.json"

    @JvmField
    val sortedCameras: StateFlow<List<AnalogCamera>> =
        flow<List<AnalogCamera>> {
            coroutineScope {
                // Conflated, so invalidations that arrive during a load collapse into one further
                // reload instead of queuing.
                val inputChannel = Channel<Unit>(Channel.CONFLATED)
                val invalidateChannel = ChannelAdapter(inputChannel, 2)
                // update initial state
                inputChannel.trySend(Unit)

                val outputChannel = Channel<List<AnalogCamera>>()
                // The observer is removed in finally, so cancelling collection also unregisters
                // it.
                launch(Dispatchers.IO) {
                    addObserver(invalidateChannel)
                    try {
                        // reload the config each time an invalidation arrives
                        for (ignored in inputChannel) {
                            // outputChannel has no buffer, so the next reload waits until
                            // downstream takes the previous list.
                            outputChannel.send(loadConfig(emptyList<AnalogCamera>(), object : com.fasterxml.jackson.core.type.TypeReference<List<AnalogCamera>>() {}))
                        }
                    } finally {
                        removeObserver(invalidateChannel)
                    }
                }
                emitAll(outputChannel)
            }
        }
            .map { filterAndSort(it) }
            .onEach { AnalogCameraListUpdater().update(it) }
            .catch { it.printStackTrace() }
            .stateIn(MainScope(), SharingStarted.Eagerly, emptyList())

    @JvmStatic
    fun filterAndSort(list: List<AnalogCamera>): ArrayList<AnalogCamera> {
        val filterList = ArrayList<AnalogCamera>().apply {
            list.forEach {
                if ((it.id.isNotEmpty())
                    && ConditionMatcher.matches(
                        it.condition,
                        cameraInfoLoader
                    ) && it.minVersion <= 28
                ) {
                    add(it)
                }
            }
        }
        return filterList.mapTo(ArrayList(filterList.size)) {
            it.apply {
                // Cameras that are not online always count as SUCCESS. Online ones need any one
                // res entry on disk; for example, res [a, b] with only b unpacked and no b.zip
                // gives SUCCESS.
                downloadState = if (if (online) { res.any { isResDownloaded(it) } } else { true }) {
                    DownloadStatus.SUCCESS
                } else {
                    DownloadStatus.FAIL
                }
            }
        }
    }

    @JvmStatic
    fun getCameraById(cameraId: String): AnalogCamera {
        // Returns the first id match, or the shared default camera when none matches.
        synchronized(cameras) {
            cameras.forEach {
                if (it.id == cameraId) {
                    return it
                }
            }
        }
        return AnalogCamera.defaultCamera
    }

    @JvmStatic
    fun getResPath(resName: String): String {
        return ExportPathConfig.basePath + resName
    }

    /**
     * A resource counts only when its unpacked path exists and no .zip sits beside it.
     */
    fun isResDownloaded(resPath: String): Boolean {
        val targetFile = getResPath(resPath)
        val zipFile = getResPath("$resPath.zip")
        return File(targetFile).exists() && !File(zipFile).exists()
    }

    fun updateDownloadState(camera: AnalogCamera) {
        // An in-progress state is left untouched. Otherwise only res[0] is checked, so an empty
        // res throws.
        if (camera.downloadState == DownloadStatus.ING) {
            return
        }
        if (isResDownloaded(camera.res[0])) {
            camera.downloadState = DownloadStatus.SUCCESS
        } else {
            camera.downloadState = DownloadStatus.FAIL
        }
    }

    /**
     * A camera left in ING counts as needing a download. The result is true only when the zip is
     * present or downloaded and any default frame is found and downloads.
     */
    suspend fun downloadCamera(camera: AnalogCamera): Boolean {
        updateDownloadState(camera)
        val needDownload = camera.downloadState != DownloadStatus.SUCCESS
        val zipName = "${camera.res[0]}.zip"
        val remoteZip = "camera/camera_data/$zipName"
        val targetZip = getResPath(zipName)
        val downloadSuccess = !needDownload || DownloadManagerHolder.manager.downloadFile(remoteZip, targetZip)
        if (!downloadSuccess) {
            camera.downloadState = DownloadStatus.FAIL
            // Only a zip failure is counted here; frame failures below are not.
            NetworkStateMonitor.countNetworkFailure()
            return false
        }
        camera.downloadState = DownloadStatus.SUCCESS

        val defFrameId = camera.defaultFrame
        if (defFrameId == CameraFrame.noneFrame.id) {
            return true
        }
        // An unknown frame id fails the call even though the camera zip succeeded.
        val defFrame = FrameManager.findFrameById(defFrameId) ?: return false
        return FrameManager.downloadFrameData(defFrame)
    }

}
