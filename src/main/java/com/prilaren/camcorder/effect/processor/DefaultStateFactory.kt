/*
 * Returns a newly constructed CurveTexture each time it is invoked.
 */
package com.prilaren.camcorder.effect.processor

import app.curve.CurveTexture

object DefaultStateFactory : () -> CurveTexture {
    override fun invoke(): CurveTexture {
        return CurveTexture()
    }
}
