/*
 * Builds a new BaseWarpFilter on each invoke, bound to the owning FaceReshapeFilter's fboAdapter,
 * with two fixed strings and true.
 */
package com.prilaren.camcorder.reshape

import warp.BaseWarpFilter

class BaseWarpFilterProvider(private val owner: FaceReshapeFilter) : Function0<BaseWarpFilter> {
    override fun invoke(): BaseWarpFilter {
        return BaseWarpFilter(
            owner.fboAdapter,
            "d544e7bd266b22e0c1d20486fe9705d1",
            "bb326d6a8d5face2d93259f5fcf1c02f",
            true
        )
    }
}
