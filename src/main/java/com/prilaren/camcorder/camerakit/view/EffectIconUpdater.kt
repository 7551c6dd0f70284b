/*
 * Sets the panel's effect tag image through Glide: the "on" drawable when a frame or a special
 * effect is selected, and "off" only when both are the none values.
 */
package com.prilaren.camcorder.camerakit.view

import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.specialeffect.SpecialEffect

class EffectIconUpdater(private val panel: CameraPanel) {

    suspend operator fun invoke(frame: CameraFrame, effect: SpecialEffect) {
        val panel = this.panel
        // Either a non-none frame or a non-none effect alone is enough for the on icon.
        val icon = if (frame != CameraFrame.noneFrame || effect != SpecialEffect.noneSpecialEffect) {
            R.drawable.tag_icon_effect_on
        } else {
            R.drawable.tag_icon_effect_off
        }
        Glide.with(panel.binding.ivEffectTag).load(icon).into(panel.binding.ivEffectTag)
    }
}
