package com.prilaren.utils

import android.util.Log

/** Debug logging under a tag. */
object LogUtils {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
