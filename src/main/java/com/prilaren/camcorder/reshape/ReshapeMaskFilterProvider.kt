/*
 * A single shared object that builds a new GlFilter on every invoke; its first string matches
 * ReshapeOutputFilterProvider's.
 */
package com.prilaren.camcorder.reshape

import com.prilaren.camcorder.gl.filter.GlFilter

object ReshapeMaskFilterProvider : Function0<GlFilter> {
    override fun invoke(): GlFilter {
        return GlFilter(
            "598e6956bfeb3d74739f99605a798ee9",
            "c0ab7fe145040c4ee5300633e46b2d1e",
            false,
            true
        )
    }
}
