/*
 * Holds the app's list of special effects and tracks whether each effect's resource files are on
 * disk. At start-up the list is read from the downloaded JSON config, or from the bundled asset if
 * that fails, then filtered by minVersion. It is published as a StateFlow that is replaced
 * whenever the invalidate flow emits. Download state lives in each SpecialEffect's mutable
 * downloadState field. downloadEffect calls refreshDownloadState first, so an effect whose
 * resources are already present never reaches the network.
 */
package com.prilaren.camcorder.camerakit.specialeffect.manager

import com.fasterxml.jackson.core.type.TypeReference
import com.prilaren.camcorder.camerakit.frame.manager.MappedFlowCollector
import com.prilaren.camcorder.helper.NetworkStateMonitor
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import com.prilaren.utils.EncryptShaderUtil
import com.prilaren.utils.JsonMapperHolder
import app.versioning.ConfigUpdater
import app.download.DownloadManagerHolder
import app.download.DownloadStatus
import util.downloadFile
import config.ExportPathConfig
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

object SpecialEffectManager : ConfigUpdater() {
    @JvmField
    val CONFIG_ID = "special_effect_info"

    @JvmField
    val CONFIG_FILE_NAME = "special_effect_info_2_6_0.json"

    /**
     * Overrides for the ConfigUpdater base, pointing it at this manager's id and file name.
     */
    override fun getConfigId(): String {
        return CONFIG_ID
    }

    override fun getConfigFileName(): String {
        return CONFIG_FILE_NAME
    }

    /**
     * The argument to stateIn is evaluated during object initialisation, so the config is read
     * from disk on whichever thread first touches SpecialEffectManager. SharingStarted.Eagerly in
     * MainScope then keeps the upstream collected for the life of the process.
     */
    @JvmField
    val specialEffects: StateFlow<List<SpecialEffect>> = MappedFlowCollector(
        // Rereads the config each time a download notifies the observers.
        createInvalidateFlow(emptyList<SpecialEffect>()),
        4
    ).let { @Suppress("UNCHECKED_CAST") (it as kotlinx.coroutines.flow.Flow<List<SpecialEffect>>) }.stateIn(
        MainScope(),
        SharingStarted.Eagerly,
        // 先读下载的配置，失败再读内置的配置
        filterByMinVersion(
            try {
                // Parses the whole downloaded config file as a JSON array of SpecialEffect; any
                // read or parse error drops to the asset fallback.
                JsonMapperHolder.mapper.readValue(
                    getConfigFile(),
                    object : TypeReference<List<SpecialEffect>>() {})
            } catch (e: Exception) {
                try {
                    // The `!!` turns a null asset string into an exception, which the inner catch
                    // turns into null.
                    JsonMapperHolder.mapper.readValue(
                        EncryptShaderUtil.instance.getShaderStringFromAsset(
                            getConfigPath()
                        )!!,
                        object : TypeReference<List<SpecialEffect>>() {})
                } catch (e2: Exception) {
                    // Null here becomes the empty list through the elvis operator below, so the
                    // flow always starts with a non-null value.
                    null
                }
            } ?: emptyList()
        )
    )

    // 过滤当前版本不可用的特效配置
    @JvmStatic
    fun filterByMinVersion(faceChanges: List<SpecialEffect>): ArrayList<SpecialEffect> {
        // Keeps an effect only when its minVersion is at most 28 (4 * 7); for example, minVersion
        // 28 is kept and 29 is dropped.
        val faceChangeList = ArrayList(faceChanges.filter {
            4 * 7 >= it.minVersion
        }.toList())

        return faceChangeList
    }

    @JvmStatic
    fun findById(id: String): SpecialEffect {
        // Locks on the list object current at the moment of the call. The lookup falls back to
        // SpecialEffect.noneSpecialEffect instead of returning null, so callers never see a
        // missing effect.
        synchronized(specialEffects.value) {
            return specialEffects.value.find { it.id == id } ?: SpecialEffect.noneSpecialEffect
        }
    }

    @JvmStatic
    fun getResPath(resName: String): String {
        // Plain string concatenation: no separator is inserted between the directory and the name.
        return "${ExportPathConfig.specialEffectDir}$resName"
    }

    @JvmStatic
    fun refreshDownloadState(specialEffect: SpecialEffect) {
        // An effect already marked ING is left alone, so a check made during a download cannot
        // overwrite its state.
        if (specialEffect.downloadState == DownloadStatus.ING) return

        // 没有资源的特效视为已下载
        val hasDownload = specialEffect.res.isEmpty() || specialEffect.res[0].let { effectZipName: String ->
            val resPath = getResPath(effectZipName)
            // For res[0] = "fire", the check looks at specialEffectDir + "fire" and
            // specialEffectDir + "fire.zip". Only the first existing, with the second absent,
            // counts as downloaded.
            val zipFilePath = getResPath("$effectZipName.zip")

            return@let if (File(resPath).exists() && !File(zipFilePath).exists()) {
                true
            } else {
                false
            }
        }

        // Every non-downloaded case is marked FAIL here, including one that was never attempted.
        specialEffect.downloadState = if (hasDownload) {
            DownloadStatus.SUCCESS
        } else {
            DownloadStatus.FAIL
        }
    }

    /**
     * Suspends until the download finishes and returns whether the resource is now available.
     */
    suspend fun downloadEffect(effect: SpecialEffect): Boolean {
        refreshDownloadState(effect)
        if (effect.downloadState == DownloadStatus.SUCCESS) return true

        // Only the first resource name is fetched, as a zip archive with the same base name.
        val name = effect.res[0]+ ".zip"

        val source = "camera/special_effect_data/$name"
        val dest = getResPath(name)

        // The source is a relative path, handed to the download manager as the url, and the file
        // is saved beside the extracted resources in the effect directory.
        val result = DownloadManagerHolder.manager.downloadFile(
            url = source,
            path = dest
        )

        if (result) {
            effect.downloadState = DownloadStatus.SUCCESS
        } else {
            effect.downloadState = DownloadStatus.FAIL
            // Only failures are counted with the network monitor.
            NetworkStateMonitor.countNetworkFailure()
        }

        return result
    }
}
