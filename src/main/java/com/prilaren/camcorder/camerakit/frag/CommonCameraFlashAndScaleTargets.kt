/*
 * Supplies the fragment's record-flash icon and scale scroll container as animation targets, each
 * paired with the same rounded value from AppUtils.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.utils.AppUtils

class CommonCameraFlashAndScaleTargets(private val fragment: CommonCameraFragment) : () -> ArrayList<AnimBean2> {
    override fun invoke(): ArrayList<AnimBean2> {
        // A new list is built on every call from the binding views current at that moment.
        return arrayListOf(
            AnimBean2(fragment.binding.ivRecordFlash, AppUtils.toRoundedInt(13)),
            AnimBean2(fragment.binding.clScaleScrollContainer, AppUtils.toRoundedInt(13))
        )
    }
}
