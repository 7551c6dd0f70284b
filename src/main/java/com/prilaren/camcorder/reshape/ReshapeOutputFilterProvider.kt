/*
 * A single shared object that builds a new GlFilter from two fixed strings, using GlFilter's
 * two-argument form.
 */
package com.prilaren.camcorder.reshape

import com.prilaren.camcorder.gl.filter.GlFilter

object ReshapeOutputFilterProvider : Function0<GlFilter> {
    override fun invoke(): GlFilter {
        return GlFilter(
            "598e6956bfeb3d74739f99605a798ee9",
            "e72327e2d3b474650c922484c62fb0ed"
        )
    }
}
