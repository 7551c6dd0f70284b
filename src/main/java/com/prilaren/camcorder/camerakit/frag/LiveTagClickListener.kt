/*
 * Click handler for the live tag. The first click ever stores has_click_live_tag as true and hides
 * the tag. Every click reapplies the current analog camera with the current filter params.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.data.PrefsStore

class LiveTagClickListener(private val fragment: ImportPhotoCameraFragment): (View) -> Unit {

    override fun invoke(v: View) {
        val store: PrefsStore = AppDataPrefs.store
        if (!store.getBoolean("has_click_live_tag", false)) {
            store.putBoolean("has_click_live_tag", true)
            fragment.liveTag.visibility = View.GONE
        }

        fragment.cameraVM.applyAnalogCamera(fragment.cameraVM.analogCameraFlow.value, fragment.cameraVM.filterParams)
    }
}
