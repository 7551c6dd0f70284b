/*
 * Builds a new list of AnimBean2 wrappers for the delay-timer icons on each call, in a fixed
 * order: the hide icon, off, then 2, 3, 5 and 10.
 */
package com.prilaren.camcorder.camerakit.frag

class DelayIconsProvider(
    private val fragment: CommonCameraFragment,
) : () -> ArrayList<AnimBean2> {
    override fun invoke(): ArrayList<AnimBean2> {
        return arrayListOf(
            AnimBean2(fragment.binding.ivHideDelay),
            AnimBean2(fragment.binding.ivDelayOff),
            AnimBean2(fragment.binding.ivDelay2),
            AnimBean2(fragment.binding.ivDelay3),
            AnimBean2(fragment.binding.ivDelay5),
            AnimBean2(fragment.binding.ivDelay10),
        )
    }
}
