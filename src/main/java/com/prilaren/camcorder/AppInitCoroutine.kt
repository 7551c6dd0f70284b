package com.prilaren.camcorder

import android.os.Build
import app.versioning.VersionConfigReporter
import app.versioning.VersionConfigUpdater
import com.fasterxml.jackson.module.kotlin.readValue
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.camerakit.manager.AnalogCameraUnlocks
import com.prilaren.camcorder.camerakit.manager.CameraFrameMappingManager
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.camerakit.manager.CameraModeManager
import com.prilaren.camcorder.camerakit.manager.CameraSortMapping
import com.prilaren.camcorder.camerakit.manager.CameraUnlockManager
import com.prilaren.camcorder.camerakit.manager.DefaultFrameManager
import com.prilaren.camcorder.camerakit.manager.FixBrandManager
import com.prilaren.camcorder.camerakit.manager.SpecialEffectMapping
import com.prilaren.camcorder.camerakit.manager.TrailManager
import com.prilaren.camcorder.camerakit.specialeffect.manager.SpecialEffectManager
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.manager.SubscriptionManager
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.camera.fix.FixBrand
import com.prilaren.camcorder.model.skin.Skin
import com.prilaren.camcorder.model.skin.SkinConfig
import com.prilaren.camcorder.preview.PreviewConfigRepository
import com.prilaren.camcorder.project.frag.TaskRunnable
import com.prilaren.camcorder.purchase.banner.PurchaseBannerConfig
import com.prilaren.camcorder.skin.SkinManager
import com.prilaren.camcorder.update.CameraUpdateConfigLoader
import com.prilaren.camcorder.update.frame.FrameUpdateConfigLoader
import com.prilaren.camcorder.update.photo_mode.SkinSwitchUpdateLoader
import com.prilaren.utils.EncryptShaderUtil
import com.prilaren.utils.JsonMapperHolder
import com.prilaren.utils.ThreadUtil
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
    // skips the key's remaining brands. A missing asset makes json!! throw, and that is not caught
    // here.
    synchronized(FixBrandManager) {
        val json =
            EncryptShaderUtil.instance.getShaderStringFromAsset("config/camera/fix_brand.json")
        val config = JsonMapperHolder.mapper.readValue<Map<String, List<FixBrand>>>(json!!)
        val temp = FixBrand(Build.MODEL, Build.MANUFACTURER)
        for ((key, value) in config) {
            for (brand in value) {
                if (temp.isSameBrand(brand)) {
                    FixBrandManager.cameraIds.add(key)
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
    val cameras = CameraManager.filterAndSort(
        cameraList ?: listOf<AnalogCamera>()
    )
    // The list is cleared and refilled under its own lock, so readers locking it never see a
    // partial list.
    synchronized(CameraManager.cameras) {
        CameraManager.cameras.clear()
        CameraManager.cameras.addAll(cameras)
    }
    // Takes the last entry of the default camera's res. An empty res throws
    // IndexOutOfBoundsException.
    val res = AnalogCamera.getDefaultCamera().res[AnalogCamera.getDefaultCamera().res.size - 1]
    val resPath = CameraManager.getResPath(res)
    // When this check on resPath is false, the resource is copied from assets under camera/<res>.
    if (!android.support.v4.media.e_2.B(resPath)) {
        FileUtils.copyFile(
            CamApp.appHolder.context(),
            "camera/$res",
            resPath
        )
    }
    ThreadUtil.runOnBackground(StartupTask(2))


    // Same fallback as cameras: local file, then asset, then an empty map.
    val mappingList: Map<String, String>? = try {
        JsonMapperHolder.mapper.readValue<Map<String, String>?>(CameraFrameMappingManager.getConfigFile())
    } catch (e: Exception) {
        try {
            val json = EncryptShaderUtil.instance.getShaderStringFromAsset(CameraFrameMappingManager.getConfigPath())
            JsonMapperHolder.mapper.readValue<Map<String, String>?>(json!!)
        } catch (e2: Exception) {
            null
        }
    }
    val mapping = mappingList ?: mapOf<String, String>()
    synchronized(CameraFrameMappingManager.mappingCache) {
        CameraFrameMappingManager.mappingCache.clear()
        CameraFrameMappingManager.mappingCache.putAll(mapping)
    }

    // These launches are fire-and-forget and tied to no lifecycle. They run concurrently with no
    // ordering between them.
    CoroutineScope(Dispatchers.IO).launch {
        DefaultFrameManager.loadDefaultFrame()
    }

    CoroutineScope(Dispatchers.IO).launch {
        CameraModeManager.loadDefaultMode()
    }

    CoroutineScope(Dispatchers.IO).launch {
        FrameManager.cleanUnusedResource()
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
    if (unlockIds == null) {
        // 不存在本地配置文件，判断是新装用户还是老用户更新
        val installVersion = AppDataPrefs.getInt2(
            "app_install_version",
            0
        )
        // An unset install version reads 0 and gets the default unlocks. First launches record 28,
        // so new installs skip them.
        if (installVersion < 9) {
            CoroutineScope(Dispatchers.IO).launch {
                CameraUnlockManager.initDefaultUnlock()
            }
        }
    } else {
        //已存在本地配置文件
        CameraUnlockManager.unlockCameraIds.update { unlockIds }
        MainScope().launch {
            CameraUnlockManager.collectUnlocks()
        }
    }
    MainScope().launch {
        AnalogCameraUnlocks.collectDefaultMode()
    }
    //endregion

    //region 监听小砍刀
    CoroutineScope(Dispatchers.IO).launch {
        TrailManager.loadConfig()
    }
    CoroutineScope(Dispatchers.Default).launch {
        TrailManager.checkTrialTime()
    }
    //endregion

    //region 加载特效资源
    CoroutineScope(Dispatchers.IO).launch { SpecialEffectManager.preloadResources() }
    //endregion

    //region 加载换肤资源
    var skinList: List<SkinConfig>? = try {
        JsonMapperHolder.mapper.readValue<List<SkinConfig>?>(SkinManager.getConfigFile())
    } catch (e: Exception) {
        try {
            val json = EncryptShaderUtil.instance.getShaderStringFromAsset(SkinManager.getConfigPath())
            JsonMapperHolder.mapper.readValue<List<SkinConfig>?>(json!!)
        } catch (e2: Exception) {
            null
        }
    }
    // The skin lists of all configs are flattened into one list, in config order.
    skinList = skinList ?: listOf<SkinConfig>()
    SkinManager.skinConfigs = skinList
    val skins = mutableListOf<Skin>()
    for (skinConfig in skinList) {
        skins.addAll(skinConfig.skinList)
    }
    SkinManager.skinList = skins
    CoroutineScope(Dispatchers.IO).launch {
        SkinManager.cleanUnusedRes()
    }
    //endregion

    //region 配置更新
    VersionConfigUpdater.registerUpdater(CameraManager)
    VersionConfigUpdater.registerUpdater(CameraSortMapping)
    VersionConfigUpdater.registerUpdater(PreviewConfigRepository)
    VersionConfigUpdater.registerUpdater(PurchaseBannerConfig)
    VersionConfigUpdater.registerUpdater(CameraUpdateConfigLoader)
    VersionConfigUpdater.registerUpdater(FrameUpdateConfigLoader)
    VersionConfigUpdater.registerUpdater(SubscriptionManager)
    VersionConfigUpdater.registerUpdater(CameraFrameMappingManager)
    VersionConfigUpdater.registerUpdater(FrameManager)
    VersionConfigUpdater.registerUpdater(SkinSwitchUpdateLoader)
    VersionConfigUpdater.registerUpdater(SpecialEffectManager)
    VersionConfigUpdater.registerUpdater(SpecialEffectMapping)
    ThreadUtil.runOnBackground(TaskRunnable(VersionConfigReporter, 7))

    //endregion

    System.loadLibrary("avcodec")
    System.loadLibrary("avfilter")
    System.loadLibrary("avformat")
    System.loadLibrary("avutil")
    System.loadLibrary("swresample")
    System.loadLibrary("swscale")
    System.loadLibrary("VAVComposition")
}
//endregion
