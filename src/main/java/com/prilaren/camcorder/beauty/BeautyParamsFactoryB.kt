/*
 * Each call creates a new BigEyeProcessor on the render context of the given BeautyTransformation.
 */
package com.prilaren.camcorder.beauty

import app.effect.BigEyeProcessor

class BeautyParamsFactoryB(private val transformation: BeautyTransformation) :
    (() -> BigEyeProcessor) {

    override fun invoke(): BigEyeProcessor {
        return BigEyeProcessor(transformation.renderContext)
    }
}
