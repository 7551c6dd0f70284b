/*
 * A base activity that gives screens a fullscreen window, a fixed font scale and a queued toast.
 * onCreate sets fullscreen, syncs the bar style and starts ToastChannelDrainer in lifecycleScope.
 * onResume and regaining window focus sync the bars again.
 */
package com.prilaren.camcorder.activity

import android.content.res.Resources
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.prilaren.camcorder.helper.syncAndroidBarStyle
import com.prilaren.camcorder.view.toast.ToastVM
import kotlinx.coroutines.launch

open class BaseActivity : AppCompatActivity() {

    val toastVM by viewModels<ToastVM>()

    fun showToast(
        msg: String,
        style: Int = -1,
        position: Int = -1,
        duration: Int = 1500
    ) {
        // Queues the message on toastVM; when not given, style and position default to -1 and
        // duration to 1500.
        toastVM.enqueue(style, position, duration, msg)
    }

    /**
     * Keeps the font scale fixed at 100%.
     * */
    final override fun getResources(): Resources {
        // Resets any other font scale to 1 on every call, so a system scale of 1.3 has no effect
        // on this app's text. The configuration is updated only when the scale differs from 1.
        val res = super.getResources()
        val config = res.configuration
        if (config.fontScale != 1f) {
            config.fontScale = 1f
            res.updateConfiguration(config, res.displayMetrics)
        }
        return res
    }

    fun isFinishingOrDestroyed(): Boolean {
        return isFinishing || isDestroyed
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        syncAndroidBarStyle(this)
        syncAndroidBarStyle(this)

        // The drainer is cancelled along with lifecycleScope when the activity is destroyed.
        lifecycleScope.launch(block = ToastChannelDrainer(this))
    }

    override fun onResume() {
        super.onResume()
        syncAndroidBarStyle(this)
    }


    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            syncAndroidBarStyle(this)
        }
    }
}
