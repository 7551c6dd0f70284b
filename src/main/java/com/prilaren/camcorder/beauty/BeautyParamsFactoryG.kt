/*
 * Each call creates a new GlowEffect on the render context of the given BeautyTransformation.
 */
package com.prilaren.camcorder.beauty

import app.effect.GlowEffect

class BeautyParamsFactoryG(private val transformation: BeautyTransformation) :
    (() -> GlowEffect) {

    override fun invoke(): GlowEffect {
        return GlowEffect(transformation.renderContext)
    }
}
