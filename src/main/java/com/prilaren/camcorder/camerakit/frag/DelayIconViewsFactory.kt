package com.prilaren.camcorder.camerakit.frag

/**
 * Delay icon factory: builds the list of AnimBean entries for the delay icons.
 */
internal class DelayIconViewsFactory(private val fragment: ImportPhotoCameraFragment) : () -> ArrayList<AnimBean> {
    override fun invoke(): ArrayList<AnimBean> {
        val host = fragment
        // A new list is built on every call, always in this order: hide, off, then 2, 3, 5 and 10.
        return arrayListOf(
            AnimBean(host.binding.ivHideDelay),
            AnimBean(host.binding.ivDelayOff),
            AnimBean(host.binding.ivDelay2),
            AnimBean(host.binding.ivDelay3),
            AnimBean(host.binding.ivDelay5),
            AnimBean(host.binding.ivDelay10)
        )
    }
}
