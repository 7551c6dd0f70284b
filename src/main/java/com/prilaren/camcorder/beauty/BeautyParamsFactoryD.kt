/*
 * Each call creates a new QuadRenderer on the render context of the given BeautyTransformation.
 */
package com.prilaren.camcorder.beauty

import app.effect.QuadRenderer

class BeautyParamsFactoryD(private val transformation: BeautyTransformation) :
    (() -> QuadRenderer) {

    override fun invoke(): QuadRenderer {
        return QuadRenderer(transformation.renderContext)
    }
}
