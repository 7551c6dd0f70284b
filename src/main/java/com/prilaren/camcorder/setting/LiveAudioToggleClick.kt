package com.prilaren.camcorder.setting

import android.view.View
import com.bumptech.glide.d
import com.prilaren.camcorder.data.AppDataPrefs

object LiveAudioToggleClick : (View) -> Unit {
    override fun invoke(it: View) {
        it.isSelected = !it.isSelected
        AppDataPrefs.putBoolean(
            "shoot_live_with_audio",
            !AppDataPrefs.getBoolean("shoot_live_with_audio", true)
        )
        d.W("设置页_live声音")
        // Branches on the view's new state, not the stored value, which defaults to on.
        if (it.isSelected) {
            d.W("设置页_live声音_开")
        } else {
            d.W("设置页_live声音_关")
        }
    }
}
