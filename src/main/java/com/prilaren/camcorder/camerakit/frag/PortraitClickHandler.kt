/*
 * Toggles portrait mode on click: it drops fast repeat clicks, logs an analytics label chosen by
 * the state before the toggle, then writes the negated flag to preferences and to the view model's
 * mutable flow.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import com.bumptech.glide.Analytics
import com.prilaren.camcorder.data.AppDataPrefs
import kotlinx.coroutines.flow.update
import retrofit2.ClickGuard

class PortraitClickHandler(private val fragment: CommonCameraFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        if (ClickGuard.INSTANCE.isFastClick(500L)) return
        if (!fragment.cameraVM.portraitOpenedFlow.value) {
            Analytics.logPortrait("首页人像_开启")
        } else {
            Analytics.logPortrait("首页人像_关闭")
        }
        val cameraVM = fragment.cameraVM
        // Read once, so the preference and the flow get the same value; a current false becomes
        // true.
        val opened = !fragment.cameraVM.portraitOpenedFlow.value
        // Persist the new portrait state, then publish it
        AppDataPrefs.putBoolean("is_open_portrait", opened)
        cameraVM.mutablePortraitOpenedFlow.update { opened }
    }
}
