/*
 * Function wrapper that forwards the path to LivePhotoHelper.readLiveOffset through the cast
 * receiver.
 */
package com.prilaren.camcorder.util.live

class HuaweiHonorOffsetFunction3(private val receiver: Any) : (String) -> Int {
    override fun invoke(p1: String): Int {
        return LivePhotoHelper.readLiveOffset(receiver as LivePhotoHelper, p1)
    }
}
