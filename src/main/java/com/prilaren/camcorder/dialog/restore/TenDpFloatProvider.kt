/*
 * Yields AppUtils.toRoundedInt(10) as a Float, the non-zero shake keyframe in
 * RestoreFailedAnimateClick.
 */
package com.prilaren.camcorder.dialog.restore

import com.prilaren.utils.AppUtils

object TenDpFloatProvider: ()-> Float {
    override fun invoke(): Float {
        return AppUtils.toRoundedInt(10).toFloat()
    }
}
