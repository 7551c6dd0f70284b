/*
 * Creates a new FaceReshapeFilter on each invoke, passing it the owning FaceReshapeFilter2's
 * framePool.
 */
package com.prilaren.camcorder.reshape

class ReshapeComponentProvider(private val owner: FaceReshapeFilter2) : Function0<FaceReshapeFilter> {
    override fun invoke(): FaceReshapeFilter {
        return FaceReshapeFilter(owner.framePool)
    }
}
