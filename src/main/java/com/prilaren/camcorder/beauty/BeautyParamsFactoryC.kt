/*
 * Each call creates a new EyeBrightenProcessor bound to the render context of the given
 * BeautyTransformation.
 */
package com.prilaren.camcorder.beauty

import app.effect.EyeBrightenProcessor

class BeautyParamsFactoryC(private val transformation: BeautyTransformation) :
    (() -> EyeBrightenProcessor) {

    override fun invoke(): EyeBrightenProcessor {
        return EyeBrightenProcessor(transformation.renderContext)
    }
}
