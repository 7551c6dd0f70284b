/*
 * Supplies, on each call, a new list that wraps the fragment's flash, ratio, delay, facing and
 * album buttons in AnimBean2 objects, in that order.
 */
package com.prilaren.camcorder.camerakit.frag

class CommonCameraButtons(
    private val fragment: CommonCameraFragment
) : Function0<ArrayList<AnimBean2>> {
    override fun invoke(): ArrayList<AnimBean2> {
        return arrayListOf(
            AnimBean2(fragment.binding.btnFlashMode),
            AnimBean2(fragment.binding.btnRatio),
            AnimBean2(fragment.binding.btnDelay),
            AnimBean2(fragment.binding.btnCameraFacing),
            AnimBean2(fragment.binding.btnAlbum),
        )
    }
}
