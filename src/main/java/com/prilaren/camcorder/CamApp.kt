/*
 * Application class that prepares process-wide state: font scaling, locale, utility holders,
 * shader strings, MMKV and launch and version counters in AppDataPrefs. Umeng is only
 * pre-initialized here; the rest of startup is in AppScopeLauncher, which runs at once when the
 * privacy policy flag is set and otherwise waits in AppLaunchHolder.
 */
package com.prilaren.camcorder

import android.content.Context
import android.content.res.Resources
import androidx.multidex.MultiDexApplication
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.utils.AppUtils
import com.prilaren.utils.EncryptShaderUtil
import com.prilaren.utils.ThreadUtil
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.umeng.commonsdk.UMConfigure
import app.refund.FileUtils
import app.channel.ChannelProvider
import i1.AppEnvironment
import startup.AppLaunchHolder
import app.work.StartupTask
import a2.NativeLibLoader
import java.util.Locale

class CamApp : MultiDexApplication() {
    override fun getResources(): Resources {
        var resources = super.getResources()
        val configuration = resources.configuration
        // Any other scale is replaced through a configuration context with scale 1.0, e.g. 1.3
        // becomes 1.0, so the system font size does not change text.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f //非默认值
            val context = createConfigurationContext(configuration)
            resources = context.resources
            //调整后再改变字体大小，字体大小也不会收影响
        }
        // Applied on both paths, this makes sp units size exactly like dp.
        resources.displayMetrics.scaledDensity = resources.displayMetrics.density
        return resources
    }

    override fun onCreate() {
        super.onCreate()
        // appContext is lateinit, so getAppContext throws if read before this assignment.
        appContext = this
        // Only an exact zh_TW default is changed; the shared configuration is edited in place and
        // then pushed back with updateConfiguration.
        if (Locale.getDefault() == Locale.TAIWAN) {
            appHolder.context().resources.configuration.setLocale(
                Locale.Builder().setLanguage("zh").setRegion("HK").build()
            )
            appHolder.context().resources.updateConfiguration(
                appHolder.context().resources.configuration,
                appHolder.context().resources.displayMetrics
            )
        }

        AppUtils.context = this
        AppUtils.appContext = this

        FileUtils.context = this

        val isDebug = isCompatible
        AppUtils.isDebug = isDebug
        //region Shader

        // 创建shader加载工具
        EncryptShaderUtil.instance.init(this)
        AppUtils.prefs = getSharedPreferences("perfectMe_Y", MODE_PRIVATE)
        val version = AppUtils.prefs.getInt("version", 0)
        // A missing key reads 0 and queues StartupTask(19) instead; otherwise the four shader
        // strings are read, each null when absent.
        if (version < 1) {
            ThreadUtil.runOnBackground(StartupTask(19))
        } else {
            AppUtils.shaderFs = AppUtils.prefs.getString("fs", null)
            AppUtils.shaderWs = AppUtils.prefs.getString("ws", null)
            AppUtils.shaderIv = AppUtils.prefs.getString("iv", null)
            AppUtils.shaderAis = AppUtils.prefs.getString("ais", null)
        }
        //endregion
        //region MMKV
        try {
            // If the default native load fails, MMKV is initialized again with NativeLibLoader; an
            // error from that retry is not caught.
            MMKV.initialize(this, filesDir.absolutePath + "/mmkv", null, MMKVLogLevel.LevelInfo)
        } catch (e: UnsatisfiedLinkError) {
            val libLoader = NativeLibLoader()
            MMKV.initialize(this, filesDir.absolutePath + "/mmkv", libLoader, MMKVLogLevel.LevelInfo)
        }
        MMKV.disableProcessModeChecker()
        //endregion
        //region preferences
        val preference = AppDataPrefs
        preference.putInt("launch_time", preference.launchTime + 1)
        // When the stored version is not 28, a last camera of 8mm or dcr falls back to the default
        // camera, then 28 is stored so later launches skip this.
        if (preference.getInt("app_current_version", 0) != 28) {
            if (preference.lastCameraId == "8mm" || preference.lastCameraId == "dcr") {
                preference.putString("last_camera", AnalogCamera.defaultCamera.id)
            }
            preference.putInt("app_current_version", 28)
        }
        // launchTime is read after the increment above; the 28 stored here is what
        // appInitCoroutine compares with 9.
        if (preference.launchTime <= 1) {
            preference.putInt("app_install_version", 28)
        }
        //endregion

        //region U盟
        UMConfigure.setLogEnabled(isDebug)
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", ChannelProvider.CHANNEL_NAME)
        val scope = AppScopeLauncher(this)
        // Launching is deferred until the policy is confirmed; until then the scope waits in
        // AppLaunchHolder.launcher.
        if (preference.getBoolean("confirm_policy", false)) {
            scope.launch()
        } else {
            // 未同意隐私政策时先暂存，同意后再执行
            AppLaunchHolder.launcher = scope
        }
        //endregion

    }

    companion object {
        @JvmField
        val appHolder = AppEnvironment()
        /**
         * Same AppEnvironment instance as appHolder under another name.
         */
        @JvmField
        val environment = appHolder
        /**
         * Renaming the Java getter avoids a JVM signature clash with the getAppContext function
         * below.
         */
        @get:JvmName("appContextValue")
        lateinit var appContext: Context
        @JvmStatic
        fun getAppContext(): Context = appContext
        @JvmField
        var debugEnabled = false
        @JvmField
        val isCompatible = DebugConfig.buildCode == DebugConfig.debugCode
    }
}
