/*
 * Each call creates a new DualTextureEffect bound to the render context of the given
 * BeautyTransformation.
 */
package com.prilaren.camcorder.beauty

import app.effect.DualTextureEffect

class BeautyParamsFactoryH(private val transformation: BeautyTransformation) :
    (() -> DualTextureEffect) {

    override fun invoke(): DualTextureEffect {
        return DualTextureEffect(transformation.renderContext)
    }
}
