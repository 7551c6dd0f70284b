package com.prilaren.camcorder.reshape

import com.prilaren.camcorder.gl.filter.GlFilter

/** The plain copy filter FaceReshapeFilter2 draws its result with. */
object TextureFilterProvider : Function0<GlFilter> {
    override fun invoke(): GlFilter {
        return GlFilter(
            "598e6956bfeb3d74739f99605a798ee9",
            "e76b0837c263cd9b5ab63ec72261b305"
        )
    }
}
