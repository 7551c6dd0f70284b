/*
 * Creates a new WarpMeshFilter on each invoke, sharing the owning FaceReshapeFilter's fboAdapter.
 */
package com.prilaren.camcorder.reshape

import warp.WarpMeshFilter

class WarpMeshFilterProvider(private val owner: FaceReshapeFilter) : Function0<WarpMeshFilter> {
    override fun invoke(): WarpMeshFilter = WarpMeshFilter(owner.fboAdapter)
}
