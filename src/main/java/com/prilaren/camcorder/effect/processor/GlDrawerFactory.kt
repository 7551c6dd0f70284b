/*
 * Returns a new GaussianBlur instance each time it is invoked.
 */
package com.prilaren.camcorder.effect.processor

import app.gl.filter.GaussianBlur

object GlDrawerFactory : () -> GaussianBlur {
    override fun invoke(): GaussianBlur {
        return GaussianBlur()
    }
}
