/*
 * Supplies a one-item list of AnimBean2 that pairs the scale scroll container with 13.dp.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.helper.dp

class ScaleScrollItemsProvider(private val fragment: CommonCameraFragment): () -> ArrayList<AnimBean2> {

    override fun invoke(): ArrayList<AnimBean2> {
        return arrayListOf(AnimBean2(fragment.binding.clScaleScrollContainer, 13.dp,))
    }
}
