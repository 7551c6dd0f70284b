/*
 * Creates a new QuadWarpFilter on each invoke, sharing the owning FaceReshapeFilter's fboAdapter.
 */
package com.prilaren.camcorder.reshape

import warp.QuadWarpFilter

class QuadWarpFilterProvider(private val owner: FaceReshapeFilter) : Function0<QuadWarpFilter> {
    override fun invoke(): QuadWarpFilter = QuadWarpFilter(owner.fboAdapter)
}
