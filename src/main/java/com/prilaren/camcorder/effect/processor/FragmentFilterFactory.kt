/*
 * Builds a new GlFilter from the stored fragment shader, with a fixed first argument and false.
 */
package com.prilaren.camcorder.effect.processor

import com.prilaren.camcorder.gl.filter.GlFilter

class FragmentFilterFactory(private val fsh: String) : () -> GlFilter {
    override fun invoke(): GlFilter {
        return GlFilter("598e6956bfeb3d74739f99605a798ee9", fsh, false)
    }
}
