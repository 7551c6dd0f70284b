/*
 * Each call creates a new CurveEffect on the render context of the given BeautyTransformation.
 */
package com.prilaren.camcorder.beauty

import app.effect.CurveEffect

class BeautyParamsFactoryE(private val transformation: BeautyTransformation) :
    (() -> CurveEffect) {

    override fun invoke(): CurveEffect {
        return CurveEffect(transformation.renderContext)
    }
}
