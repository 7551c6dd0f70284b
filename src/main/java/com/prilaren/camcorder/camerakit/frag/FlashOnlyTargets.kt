/*
 * Supplies only the record-flash icon as a single animation target, in a new list on each call.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.utils.AppUtils

class FlashOnlyTargets(private val fragment: CommonCameraFragment) : () -> ArrayList<AnimBean2> {
    override fun invoke(): ArrayList<AnimBean2> {
        return arrayListOf(AnimBean2(fragment.binding.ivRecordFlash, AppUtils.toRoundedInt(13)))
    }
}
