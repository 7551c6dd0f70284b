/*
 * Builds a new list on each call that pairs the gallery button and the camera panel with the same
 * value, toRoundedInt(-13), so both entries carry one shared offset.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.helper.toRoundedInt

class GalleryPanelButtonsProvider(
    private val fragment: CommonCameraFragment,
) : () -> ArrayList<AnimBean2> {
    override fun invoke(): ArrayList<AnimBean2> {
        return arrayListOf(
            AnimBean2(
                fragment.binding.btnGallery,
                toRoundedInt(-13),
            ),
            AnimBean2(
                fragment.binding.clCameraPanel,
                toRoundedInt(-13),
            ),
        )
    }
}
