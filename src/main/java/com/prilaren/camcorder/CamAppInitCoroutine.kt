/*
 * Runs the app's startup work on the calling coroutine, while a preload job started in the given
 * scope runs alongside it on the IO dispatcher. The steps run in order: set the WebView data
 * directory, install a permission delegate, then set up feedback, analytics, the database, WeChat
 * observers, the time receiver, the ad SDK, CDN URLs and versions, the native library, CPU
 * ranking, the network callback and background tasks. When CamApp.isCompatible is set, it also
 * sets up the event recorder, crash handler and ANR watchdog. Only after the preload job finishes
 * does it set debugEnabled and run any pending launch task.
 */
package com.prilaren.camcorder

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import app.ads.AdCustomController
import app.ads.AdInitCallback
import app.ads.AdManager
import app.ads.PersonalAdsSettings
import analytics.AnalyticsConfig
import app.common.ScaleMode
import app.cdn.CdnManager
import app.cdn.CdnWatchdog
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.helper.ActivityTracker
import com.prilaren.camcorder.helper.NetworkStateCallback
import com.prilaren.camcorder.manager.FeatureFlags
import com.prilaren.camcorder.manager.TimeChangeReceiver
import com.prilaren.camcorder.wx.WxManager
import com.prilaren.cdn.CdnUrl
import com.prilaren.debug.crash.AnrWatchdog
import com.prilaren.debug.crash.CrashHandler
import com.prilaren.gautil.debug.DebugHolder
import com.prilaren.utils.AppUtils
import com.prilaren.utils.ThreadUtil
import app.cpu2.CpuLevelHelper
import app.feedback2.FeedbackHelper
import feedback.ui.FeedbackSettings
import feedback.ui.VersionType
import app.project.ExceptionHandler
import holder.ChannelHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.media.TaggedHandler
import org.litepal.LitePal
import app.channel.ChannelProvider
import startup.AppLaunchHolder
import app.work.StartupTask
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.concurrent.Executors

suspend fun CamApp.initCoroutine(scope: CoroutineScope) {
    // WebView needs a separate data directory in every non-main process
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The current process name is found by matching this pid in the running-process list.
            // Only a process whose name differs from the package name (a secondary process) gets
            // that name as its WebView directory suffix.
            val myPid = Process.myPid()
            val activityManager = getSystemService("activity") as ActivityManager
            var processName: String? = null
            for (info in activityManager.runningAppProcesses) {
                if (info.pid == myPid) {
                    processName = info.processName
                    break
                }
            }
            val packageName = packageName
            if (processName != null && packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    val aTime = System.currentTimeMillis()
    // The preload runs alongside the rest of this function and gets the start time. It is joined
    // at the end, so nothing after the join can run before the preload is done.
    val preloadJob = scope.launch(Dispatchers.IO) { appInitCoroutine(aTime) }
    val application = this

    val previousDelegate = ActivityCompat.getPermissionCompatDelegate()
    // The new delegate forwards both callbacks to whatever delegate was installed before. With
    // none, it returns false, meaning the request was not handled here.
    ActivityCompat.setPermissionCompatDelegate(object : ActivityCompat.PermissionCompatDelegate {
        override fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int): Boolean =
            previousDelegate?.requestPermissions(activity, permissions, requestCode) ?: false

        override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean =
            previousDelegate?.onActivityResult(activity, requestCode, resultCode, data) ?: false
    })
    val isDebug = CamApp.isCompatible
    // With isCompatible set, an existing delegate is treated as a startup error and crashes the
    // app.
    if (isDebug && previousDelegate != null) {
        throw RuntimeException("ActivityCompat 的代理不为空？？？")
    }

    FeedbackSettings.version = VersionType.VERSION_CN
    val tracker = AnalyticsConfig.tracker
    // The name is assigned under the tracker's lock, at most once per process.
    synchronized(tracker) {
        // The null check makes this set the name only when nothing has set it yet.
        if (tracker.gzyName == null) {
            tracker.setGzyName("YOUR_GZY_NAME")
        }
    }
    LitePal.initialize(CamApp.environment.getContext())

    WxManager.config = AppHelpers.getWxApi()
    val mainScope = MainScope()
    // These four observers run in a MainScope created here. It is not tied to the passed scope, so
    // they keep running after this function returns.
    mainScope.launch { WxManager.observeLoginState() }
    mainScope.launch { WxManager.observeUserInfo() }
    mainScope.launch(Dispatchers.Main) { WxManager.observeOrders() }
    mainScope.launch(ExceptionHandler(1)) { WxManager.observePayResult() }

    val receiverContext = CamApp.environment.getContext() as CamApp
    val filter = IntentFilter()
    filter.addAction("android.intent.action.TIME_SET")
    // The receiver is registered for TIME_SET only.
    receiverContext.registerReceiver(TimeChangeReceiver(), filter)
    FeatureFlags.refresh()

    val channelProvider = ChannelProvider(this)
    synchronized(ChannelHolder::class.java) {
        ChannelHolder.channelProvider = channelProvider
    }

    val adContext = CamApp.appContext
    val personalized = AppHelpers.isAdPersonalized()
    AdManager.debug = isDebug
    val builder = TTAdConfig.Builder().appId("YOUR_PANGLE_APP_ID").appName("OldReel").titleBarTheme(0)
        .allowShowNotify(true).debug(false).directDownloadNetworkType(4).supportMultiProcess(false)
        .customController(AdCustomController())
    val adData = PersonalAdsSettings.buildPersonalAdsJson(personalized)
    if (isDebug) {
        Log.d("AdManager", "init: data = $adData")
    }
    // The init result is stored in AdManager.initialized. The personal-ads JSON is attached to the
    // config only when it is non-empty; otherwise the builder is used as it is.
    AdManager.initialized = TTAdSdk.init(
        adContext,
        (if (!TextUtils.isEmpty(adData)) builder.data(adData) else builder).build()
    )
    TTAdSdk.start(AdInitCallback(isDebug))
    Log.d("AdManager", "init: " + TTAdSdk.isSdkReady())

    val cdnManager = CdnManager.getInstance()
    val versionCallback = ScaleMode(6)
    val urlProvider = CdnWatchdog()
    cdnManager.watchdog = urlProvider
    // The watchdog is given to the CDN manager, and its listener is a handler wrapping that same
    // manager, so the two refer to each other.
    urlProvider.listener = TaggedHandler(cdnManager, 12)
    if (TextUtils.isEmpty("YOUR_GZY_NAME") && TextUtils.isEmpty("")) {
        Log.e(cdnManager.tag, "CDN资源服务器所需的gzyName没有配置，请检查！如果确实不需要，请忽略。")
    } else {
        cdnManager.useAliyun = AppHelpers.isChinaLocale() || AppHelpers.isChinaTimeZone()
        cdnManager.versionPath = "".split("\\.".toRegex())[0]
        // Only the text before the first dot is kept, so a name like "abc.def" gives the base path
        // "abc".
        cdnManager.basePath = "YOUR_GZY_NAME".split("\\.".toRegex())[0]
        val dispatchPrefs = AppUtils.getApplication().getSharedPreferences("cdn_sp_file", Context.MODE_PRIVATE)
        val dispatchUrl = dispatchPrefs?.getString("online_dispatch_url", null)
        val srcPrefs = AppUtils.getApplication().getSharedPreferences("cdn_sp_file", Context.MODE_PRIVATE)
        val srcUrl = srcPrefs?.getString("online_src_url", null)
        // Saved online URLs are reused only when both the dispatch and source URLs are present. If
        // either is missing, a CDN is chosen from the watchdog's list by name.
        if (TextUtils.isEmpty(dispatchUrl) || TextUtils.isEmpty(srcUrl)) {
            var cdnName = "wb"
            if (TextUtils.isEmpty("wb")) {
                cdnName = "gzy"
            }
            // Fall back to a region default when no CDN with the preferred name is listed
            val cdnUrl = urlProvider.getAdUrls().firstOrNull { cdnName == (it as CdnUrl).cdnName } as CdnUrl?
                ?: if (AppHelpers.isChinaTimeZone() || AppHelpers.isChinaLocale()) CdnUrl.ALIYUN else CdnUrl.AWS
            if (cdnUrl != null) {
                cdnManager.updateUrls(cdnUrl)
            }
        } else {
            cdnManager.saveOnlineUrls(dispatchUrl, srcUrl)
        }
        // Each config read and version request runs only for a path that is non-empty. The base
        // path loads into cdnManager.config and requests with true; the version path requests with
        // false. Both requests share one callback.
        if (!TextUtils.isEmpty(cdnManager.basePath)) {
            cdnManager.config = CdnManager.readConfig("saved_self_v.json")
        }
        if (!TextUtils.isEmpty(cdnManager.versionPath)) {
            CdnManager.readConfig("saved_other_v.json")
        }
        if (!TextUtils.isEmpty(cdnManager.basePath)) {
            cdnManager.requestVersion(true, versionCallback)
        }
        if (!TextUtils.isEmpty(cdnManager.versionPath)) {
            cdnManager.requestVersion(false, versionCallback)
        }
    }

    AppHelpers.appContext = application
    // Loads the OpenCV native library. A failure here throws and stops the rest of startup.
    System.loadLibrary("opencv_java4")
    application.registerActivityLifecycleCallbacks(ActivityTracker(0))

    val glideContext = CamApp.appContext
    val glideCallback = ScaleMode(7)
    com.bumptech.glide.Analytics.context = glideContext
    com.bumptech.glide.Analytics.configured = true
    // The CPU fields are cleared to null so the rank resolver set next supplies them. The stored
    // cpu_rank defaults to 0 when it was never saved.
    com.bumptech.glide.Analytics.cpuKnown = null
    com.bumptech.glide.Analytics.cpuBase = null
    com.bumptech.glide.Analytics.cpuExtra = null
    com.bumptech.glide.Analytics.rankResolver = glideCallback
    CpuLevelHelper.cpuRank = AppDataPrefs.getInt("cpu_rank", 0)
    ThreadUtil.runOnBackground(StartupTask(18))

    // A failure to register the network callback is only printed, so startup goes on without
    // network-state updates.
    try {
        val connectivityManager = CamApp.environment.getContext().getSystemService("connectivity") as ConnectivityManager
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), NetworkStateCallback())
    } catch (e: Exception) {
        e.printStackTrace()
    }
    ThreadUtil.runOnBackground(StartupTask(1))

    if (CamApp.isCompatible) {
        AppUtils.flag = true
        AppUtils.initialized = true
        val recorder = DebugHolder.recorder
        // The initialized flag, checked under the recorder's lock, makes this setup run at most
        // once. The setup loads saved version and event records, makes empty event collections and
        // a one-thread executor.
        synchronized(recorder) {
            if (!recorder.initialized) {
                recorder.initialized = true
                recorder.versionRecords = recorder.loadVersionRecords()
                recorder.eventRecords = recorder.loadEventRecords()
                recorder.reportedEvents = LinkedHashMap()
                recorder.activeEvents = LinkedList()
                recorder.executor = Executors.newFixedThreadPool(1)
            }
        }
        try {
            // The previous default handler is passed to CrashHandler, which then replaces it for
            // all threads.
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler(defaultHandler))
        } catch (e: Exception) {
            Log.e("CrashDebugger", "initCrashCatcher: init crash-catcher failed")
            e.printStackTrace()
        }
        // The ANR watchdog runs on its own new thread.
        Thread(AnrWatchdog()).start()
        application.registerActivityLifecycleCallbacks(ActivityTracker(1))
    }

    // Suspends until the preload job ends. Only then are debugEnabled set and any pending launch
    // task run.
    preloadJob.join()
    CamApp.debugEnabled = true
    AppLaunchHolder.pendingTask?.run()
}
