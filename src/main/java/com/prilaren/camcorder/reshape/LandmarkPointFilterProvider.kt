/*
 * Creates a new LandmarkPointFilter on each invoke, sharing the owning FaceReshapeFilter's
 * fboAdapter.
 */
package com.prilaren.camcorder.reshape

import warp.LandmarkPointFilter

class LandmarkPointFilterProvider(private val owner: FaceReshapeFilter) : Function0<LandmarkPointFilter> {
    override fun invoke(): LandmarkPointFilter = LandmarkPointFilter(owner.fboAdapter)
}
