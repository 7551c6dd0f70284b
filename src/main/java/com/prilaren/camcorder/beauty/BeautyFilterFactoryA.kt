/*
 * Each call builds a new GlFilter from the same two fixed string arguments, with no other state.
 */
package com.prilaren.camcorder.beauty

import com.prilaren.camcorder.gl.filter.GlFilter

object BeautyFilterFactoryA : (() -> GlFilter) {

    override fun invoke(): GlFilter {
        return GlFilter(
            "598e6956bfeb3d74739f99605a798ee9",
            "e72327e2d3b474650c922484c62fb0ed"
        )
    }
}
