/*
 * Builds a new list of AnimBean2 wrappers for the settings and VIP buttons, in that order, on each
 * call.
 */
package com.prilaren.camcorder.camerakit.frag

class SettingVipButtonsProvider(
    private val fragment: CommonCameraFragment,
) : () -> ArrayList<AnimBean2> {
    override fun invoke(): ArrayList<AnimBean2> {
        return arrayListOf(
            AnimBean2(fragment.binding.btnSetting),
            AnimBean2(fragment.binding.btnVip),
        )
    }
}
