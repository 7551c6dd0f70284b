package com.prilaren.camcorder.helper

import android.app.Activity
import android.view.View

/**
 * Lays the screen out under the system bars and keeps the navigation bar hidden in sticky
 * immersive mode.
 */
fun syncAndroidBarStyle(activity: Activity) {
    val decorView = activity.window?.decorView ?: return
    val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    // Writes only when the flags differ, which skips a redundant update.
    if (decorView.systemUiVisibility != flags) {
        decorView.systemUiVisibility = flags
    }
}
