/*
 * Builds a new GlFilter from the stored vertex and fragment shader sources, passing false as the
 * third argument.
 */
package com.prilaren.camcorder.effect.processor

import com.prilaren.camcorder.gl.filter.GlFilter

class ShaderFilterFactory(
    private val vsh: String,
    private val fsh: String
) : () -> GlFilter {
    override fun invoke(): GlFilter = GlFilter(vsh, fsh, false)
}
