package com.prilaren.camcorder.camerakit.frag

/**
 * The controls around the shutter that fade out while a photo is taken.
 */
class CaptureViewsInitializer(private val fragment: CommonCameraFragment) : () -> ArrayList<AnimBean2> {
    override fun invoke(): ArrayList<AnimBean2> = arrayListOf(
        AnimBean2(fragment.binding.btnSwitch),
        AnimBean2(fragment.binding.btnFlip),
    )
}
