/*
 * Creates a new ContourPointFilter on each invoke, sharing the owning FaceReshapeFilter's
 * fboAdapter.
 */
package com.prilaren.camcorder.reshape

import warp.ContourPointFilter

class ContourPointFilterProvider(private val owner: FaceReshapeFilter) : Function0<ContourPointFilter> {
    override fun invoke(): ContourPointFilter = ContourPointFilter(owner.fboAdapter)
}
