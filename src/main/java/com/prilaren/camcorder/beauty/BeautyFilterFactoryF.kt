/*
 * Each call builds a new GlFilter from two fixed strings; the first one matches the A factory's.
 */
package com.prilaren.camcorder.beauty

import com.prilaren.camcorder.gl.filter.GlFilter

object BeautyFilterFactoryF : (() -> GlFilter) {

    override fun invoke(): GlFilter {
        return GlFilter(
            "598e6956bfeb3d74739f99605a798ee9",
            "7df88e34f9f734daae4d4499e873615d"
        )
    }
}
