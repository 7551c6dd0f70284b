/*
 * Builds a one-element list that wraps the fragment's temperature seekbar in an AnimBean2,
 * creating it fresh on each call.
 */
package com.prilaren.camcorder.camerakit.frag

class TemperatureSliderProvider(private val fragment: CommonCameraFragment) :
    Function0<ArrayList<AnimBean2>> {
    override fun invoke(): ArrayList<AnimBean2> {
        return arrayListOf(AnimBean2(fragment.binding.temperatureSeekbar))
    }
}
