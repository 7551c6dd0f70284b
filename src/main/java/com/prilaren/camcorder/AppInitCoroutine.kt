/*
 * Builds the app's startup state in one sequential pass: device camera id fixes, the camera list,
 * camera-to-frame mappings, unlock state and skins. Each config is read from a local file first,
 * then from an asset, and is finally replaced by an empty value, so a failed config read falls
 * back instead of throwing. Longer jobs such as default frames, resource cleanup and preloading
 * are launched in fresh IO, Default or main scopes and are not awaited, so they may still run
 * after this function returns. It ends by registering config updaters, starting the reporter in
 * the background and loading native libraries.
 */
package com.prilaren.camcorder

import android.os.Build
import app.versioning.VersionConfigReporter
import app.versioning.VersionConfigUpdater
import com.fasterxml.jackson.module.kotlin.readValue
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.camerakit.frame.manager.FrameResourceCleaner
import com.prilaren.camcorder.camerakit.manager.AnalogCameraUnlocks
import com.prilaren.camcorder.camerakit.manager.CameraFrameMapping
import com.prilaren.camcorder.camerakit.manager.CameraIdCache
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.camerakit.manager.CameraSortMapping
import com.prilaren.camcorder.camerakit.manager.DefaultFrameManager
import com.prilaren.camcorder.camerakit.manager.SpecialEffectMapping
import com.prilaren.camcorder.camerakit.manager.CollectDefaultModeFlow
import com.prilaren.camcorder.camerakit.manager.LoadCameraDefaultMode
import com.prilaren.camcorder.camerakit.manager.TrailConfigLoader
import com.prilaren.camcorder.camerakit.manager.TrailTimeChecker
import com.prilaren.camcorder.camerakit.manager.UnlockRecordSaver
import com.prilaren.camcorder.camerakit.specialeffect.manager.SpecialEffectManager
import com.prilaren.camcorder.camerakit.specialeffect.manager.preloadResources
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.camera.fix.FixBrand
import com.prilaren.camcorder.model.skin.Skin
import com.prilaren.camcorder.model.skin.SkinConfig
import com.prilaren.camcorder.preview.PreviewConfigRepository
import com.prilaren.camcorder.purchase.banner.PurchaseBannerConfig
import com.prilaren.camcorder.skin.SkinConfigRepository
import com.prilaren.camcorder.update.CameraUpdateConfigLoader
import com.prilaren.camcorder.update.frame.FrameUpdateConfigLoader
import com.prilaren.camcorder.update.photo_mode.SkinSwitchUpdateLoader
import com.prilaren.utils.EncryptShaderUtil
import com.prilaren.utils.JsonMapperHolder
import com.prilaren.utils.ThreadUtil
import app.config.FlashConfig
import app.refund.FileUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.work.StartupTask

//region 小的操作
suspend fun appInitCoroutine(curTime: Long) {

    // A key is added when any of its brands matches this device's model and manufacturer; break
    // skips the key's remaining brands. An unreadable asset counts as no fixes, as for the configs
    // below.
    synchronized(CameraIdCache.instance) {
        val json =
            EncryptShaderUtil.instance.getShaderStringFromAsset("config/camera/fix_brand.json")
        val config = try {
            JsonMapperHolder.mapper.readValue<Map<String, List<FixBrand>>>(json!!)
        } catch (e: Exception) {
            mapOf<String, List<FixBrand>>()
        }
        val temp = FixBrand(Build.MODEL, Build.MANUFACTURER)
        for ((key, value) in config) {
            for (brand in value) {
                if (temp.isSameBrand(brand)) {
                    // cameraIds is not cleared in this block, so ids added by an earlier call
                    // remain.
                    CameraIdCache.cameraIds.add(key)
                    break
                }
            }
        }
    }

    // 先读本地配置文件，失败时读assets
    val cameraList: List<AnalogCamera>? = try {
        JsonMapperHolder.mapper.readValue<List<AnalogCamera>?>(CameraManager.getConfigFile())
    } catch (e: Exception) {
        try {
            val json = EncryptShaderUtil.instance.getShaderStringFromAsset(CameraManager.getConfigPath())
            JsonMapperHolder.mapper.readValue<List<AnalogCamera>?>(json!!)
        } catch (e2: Exception) {
            null
        }
    }
    // If both the file and the asset fail, filterAndSort is given an empty list and the camera
    // cache ends up empty.
    val cameras = CameraManager.filterAndSort(
        cameraList ?: listOf<AnalogCamera>()
    )
    // The cache is cleared and refilled while holding its own monitor, so code that locks the same
    // list never sees it half filled.
    synchronized(CameraManager.cameras) {
        CameraManager.cameras.clear()
        CameraManager.cameras.addAll(cameras)
    }
    // The default camera's last res entry is used; e.g. res [a, b] copies assets camera/b to
    // getResPath(b) when that path does not exist yet. res must not be empty here.
    val res = AnalogCamera.defaultCamera.res[AnalogCamera.defaultCamera.res.size - 1]
    val resPath = CameraManager.getResPath(res)
    if (!android.support.v4.media.ExpressionHelpers.fileExists(resPath)) {
        FileUtils.copyAssetDir(
            CamApp.appHolder.context(),
            "camera/$res",
            resPath
        )
    }
    ThreadUtil.runOnBackground(StartupTask(2))


    // Same file, then asset, then empty fallback as the camera list, here for a map of string keys
    // to string lists.
    val mappingList: Map<String, List<String>>? = try {
        JsonMapperHolder.mapper.readValue<Map<String, List<String>>?>(CameraFrameMapping.instance.configFile)
    } catch (e: Exception) {
        try {
            val json = EncryptShaderUtil.instance.getShaderStringFromAsset(CameraFrameMapping.instance.configPath)
            JsonMapperHolder.mapper.readValue<Map<String, List<String>>?>(json!!)
        } catch (e2: Exception) {
            null
        }
    }
    val mapping = mappingList ?: mapOf<String, List<String>>()
    // Replaced under the map's own lock, like the camera list above.
    synchronized(CameraFrameMapping.mappingCache) {
        CameraFrameMapping.mappingCache.clear()
        CameraFrameMapping.mappingCache.putAll(mapping)
    }

    // Each of these scopes has no parent job, so the work outlives this call, is not cancelled
    // with the caller, and its failures are not rethrown here.
    CoroutineScope(Dispatchers.IO).launch {
        DefaultFrameManager.loadDefaultFrame()
    }

    CoroutineScope(Dispatchers.IO).launch {
        // The loader instance is invoked as a function, receiving the launched coroutine's own
        // scope.
        LoadCameraDefaultMode()(this)
    }

    CoroutineScope(Dispatchers.IO).launch {
        FrameResourceCleaner().clean()
    }

    //region 相机解锁
    val unlockIds: Set<String>? = try {
        JsonMapperHolder.mapper.readValue<Set<String>?>(
            File(CamApp.appHolder.context().filesDir, "default_setting/record_to_unlock_camera.json")
        )
    } catch (e: Exception) {
        // 读取失败按不存在配置处理
        null
    }
    // null covers both a missing file and one that could not be parsed.
    if (unlockIds == null) {
        // 不存在本地配置文件，判断是新装用户还是老用户更新
        val installVersion = AppDataPrefs.getInt(
            "app_install_version",
            0
        )
        // The default 0 and any stored value below 9 take this branch; CamApp.onCreate stores 28
        // on a first launch, so new installs skip it.
        if (installVersion < 9) {
            // Installs from before record-to-unlock keep the cameras they could already use.
            CoroutineScope(Dispatchers.IO).launch {
                // Uses the camera list loaded above, so this must stay after that load; only
                // cameras with recordToUnlock set are passed.
                AnalogCameraUnlocks.unlockCameras(CameraManager.cameras.filter { it.recordToUnlock })
            }
        }
    } else {
        //已存在本地配置文件
        AnalogCameraUnlocks.unlockedIdsState.update { unlockIds }
        // Later changes of the unlocked set are written back to the same file.
        MainScope().launch {
            // The collector lives in its own MainScope and is not cancelled anywhere in this
            // function.
            AnalogCameraUnlocks.unlockedIdsFlow.collect { UnlockRecordSaver().run() }
        }
    }
    MainScope().launch {
        // Invoked like LoadCameraDefaultMode, but with a main-thread scope.
        CollectDefaultModeFlow()(this)
    }
    //endregion

    //region 监听小砍刀
    CoroutineScope(Dispatchers.IO).launch {
        TrailConfigLoader().run()
    }
    CoroutineScope(Dispatchers.Default).launch {
        // Runs on Dispatchers.Default, unlike the IO loaders around it.
        TrailTimeChecker().run()
    }
    //endregion

    //region 加载特效资源
    CoroutineScope(Dispatchers.IO).launch { preloadResources() }
    //endregion

    //region 加载换肤资源
    var skinList: List<SkinConfig>? = try {
        JsonMapperHolder.mapper.readValue<List<SkinConfig>?>(SkinConfigRepository.getConfigFile())
    } catch (e: Exception) {
        try {
            val json = EncryptShaderUtil.instance.getShaderStringFromAsset(SkinConfigRepository.getConfigPath())
            JsonMapperHolder.mapper.readValue<List<SkinConfig>?>(json!!)
        } catch (e2: Exception) {
            null
        }
    }
    // A failed load still overwrites both repository fields, leaving them empty.
    skinList = skinList ?: listOf<SkinConfig>()
    SkinConfigRepository.skinConfigs = skinList
    val skins = mutableListOf<Skin>()
    // Skins are flattened in config order; e.g. configs holding 2 and 3 skins give a list of 5.
    for (skinConfig in skinList) {
        skins.addAll(skinConfig.skinList)
    }
    SkinConfigRepository.skinList = skins
    CoroutineScope(Dispatchers.IO).launch {
        // Started only after skinConfigs and skinList have been assigned.
        SkinConfigRepository.cleanUnusedRes()
    }
    //endregion

    //region 配置更新
    VersionConfigUpdater.registerUpdater(CameraManager)
    VersionConfigUpdater.registerUpdater(CameraSortMapping.instance)
    VersionConfigUpdater.registerUpdater(PreviewConfigRepository)
    VersionConfigUpdater.registerUpdater(PurchaseBannerConfig.instance)
    VersionConfigUpdater.registerUpdater(CameraUpdateConfigLoader.INSTANCE)
    VersionConfigUpdater.registerUpdater(FrameUpdateConfigLoader.INSTANCE)
    VersionConfigUpdater.registerUpdater(FlashConfig.INSTANCE)
    VersionConfigUpdater.registerUpdater(CameraFrameMapping.instance)
    VersionConfigUpdater.registerUpdater(FrameManager)
    VersionConfigUpdater.registerUpdater(SkinSwitchUpdateLoader.instance)
    VersionConfigUpdater.registerUpdater(SpecialEffectManager)
    VersionConfigUpdater.registerUpdater(SpecialEffectMapping.instance)
    // Runs after every registerUpdater call above has returned, on a background thread rather than
    // in this coroutine.
    ThreadUtil.runOnBackground { VersionConfigReporter() }

    //endregion

    System.loadLibrary("avcodec")
    // Each loadLibrary throws UnsatisfiedLinkError if the library cannot be found, which ends this
    // function before any later library is loaded.
    System.loadLibrary("avfilter")
    System.loadLibrary("avformat")
    System.loadLibrary("avutil")
    System.loadLibrary("swresample")
    System.loadLibrary("swscale")
    System.loadLibrary("VAVComposition")
}
//endregion
