/*
 * A single shared object that builds a new GlFilter on every invoke from two fixed strings and the
 * flags false and true.
 */
package com.prilaren.camcorder.reshape

import com.prilaren.camcorder.gl.filter.GlFilter

object ReshapeGlFilterProvider : Function0<GlFilter> {
    override fun invoke(): GlFilter {
        return GlFilter(
            "761891d02eba27b24134ccb17926f9bf",
            "3746751e4607e792fb971a24f6f3261c",
            false,
            true
        )
    }
}
