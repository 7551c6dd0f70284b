package com.prilaren.camcorder.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Registered for TIME_SET: a clock changed by hand recomputes the time offset.
 */
class TimeChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_TIME_CHANGED == intent.action) {
            FeatureFlags.refresh()
        }
    }
}
