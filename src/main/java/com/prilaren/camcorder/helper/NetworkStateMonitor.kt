package com.prilaren.camcorder.helper

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.work.StartupTask
import com.prilaren.camcorder.CamApp
import com.prilaren.utils.ThreadUtil
import kotlinx.coroutines.flow.MutableSharedFlow
import netstate.NetworkStateUpdateEvent

/**
 * Network state for the whole app: connectivity, the changes NetworkStateCallback reports, and a
 * count of failed resource downloads.
 */
object NetworkStateMonitor {
    /**
     * Failed resource downloads since the last successful one; at FAILURES_BEFORE_NOTICE the user
     * is told the network is down.
     */
    @JvmField
    var failureCount = 0

    private const val FAILURES_BEFORE_NOTICE = 3

    /**
     * Network changes as NetworkStateCallback reports them.
     */
    @JvmField
    val networkStateFlow = MutableSharedFlow<NetworkStateUpdateEvent>(extraBufferCapacity = 1)

    @JvmStatic
    fun isNetworkConnected(): Boolean {
        val manager = CamApp.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun countNetworkFailure() {
        failureCount++
        if (failureCount == FAILURES_BEFORE_NOTICE) {
            ThreadUtil.runOnMain(StartupTask(17))
        }
    }
}
