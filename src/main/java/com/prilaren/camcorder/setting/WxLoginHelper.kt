package com.prilaren.camcorder.setting

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.prilaren.camcorder.purchase.LogoutEvent
import com.prilaren.camcorder.purchase.UserVM

/**
 * Starts the WeChat login by posting the "Login" event to the activity's UserVM; the home screen
 * runs the login itself.
 */
class WxLoginHelper {
    fun login(activity: FragmentActivity) {
        ViewModelProvider(activity)[UserVM::class.java].userEvents.tryEmit(LogoutEvent.INSTANCE)
    }
}
