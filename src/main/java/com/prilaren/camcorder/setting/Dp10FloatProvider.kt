/*
 * Returns AppUtils.toRoundedInt(10) as a Float, recomputed on every invocation.
 */
package com.prilaren.camcorder.setting

import com.prilaren.utils.AppUtils

object Dp10FloatProvider : () -> Float {
    override fun invoke(): Float {
        return AppUtils.toRoundedInt(10).toFloat()
    }
}
